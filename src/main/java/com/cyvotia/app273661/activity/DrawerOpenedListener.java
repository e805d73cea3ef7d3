package com.cyvotia.app273661.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app273661.ui.CustomImageView;

/**
 * Listens for drawer open events, and updates the
 * refresh icon rectangle when the drawer is open.
 * 
 */
final class DrawerOpenedListener implements SlidingDrawer.OnDrawerOpenListener {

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
     DrawerOpenedListener(
               MainActivity inActivity,
               CustomImageView inView,
               Rect inRect) {
          activity = inActivity;
          view = inView;
          rect = inRect;
     }
     
     /**
      * Called when the drawer is opened.  Updates the refresh
      * icon rectangle of the current view.
      */
     @Override
     public final void onDrawerOpened() {
          // Opening the drawer moves the icon on screen, so its bounds are recomputed here. The
          // touch listener sees them only if it holds this same Rect instance.
          MainActivity.updatePopOutRect(view, rect);
     }
}
