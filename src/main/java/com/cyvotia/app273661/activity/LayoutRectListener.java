package com.cyvotia.app273661.activity;

import android.graphics.Rect;

import com.cyvotia.app273661.ui.CustomImageView;

/**
 * Listens for layout events on a view and updates the refresh
 * icon rectangle.
 * 
 */
final class LayoutRectListener implements CustomImageView.OnLayoutListener {

     private MainActivity activity;
     private CustomImageView view;
     private Rect rect;

     /**
      * Creates a new instance of this class, saving the passed in
      * objects.
      * 
      * @param inActivity The activity the view belongs to.
      * @param inView The view used to update the rectangle.
      * @param inRect The rectangle to use for touch detection.
      */
     LayoutRectListener(
               MainActivity inActivity,
               CustomImageView inView,
               Rect inRect) {
          activity = inActivity;
          view = inView;
          rect = inRect;
     }

     /**
      * Called when the layout changes. Updates the refresh
      * icon rectangle of the current view.
      */
     @Override
     public final void onLayoutChanged() {
          // A new layout can move the icon, so its bounds are recomputed each time. Nothing is
          // returned, so the touch listener sees the result only if it shares this same Rect.
          MainActivity.updatePopOutRect(view, rect);
     }
}
