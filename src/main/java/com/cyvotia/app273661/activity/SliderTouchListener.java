package com.cyvotia.app273661.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app273661.lifecycle.MonitorModule;

/**
 * Listens for touch events on the slider and determines whether the
 * refresh icon was touched. If it was, refreshes the feed view.
 * 
 */
final class SliderTouchListener implements View.OnTouchListener {

     private MainActivity activity;
     private Rect rect;
     private boolean refreshTouched;

     /**
      * Creates a new instance of this class, saving the passed in
      * objects.
      * 
      * @param inActivity The activity the view belongs to.
      * @param inRect The rectangle to use for touch detection.
      */
     SliderTouchListener(
               MainActivity inActivity,
               Rect inRect) {
          activity = inActivity;
          rect = inRect;
     }

     /**
      * Called when a touch event occurs.  If the refresh icon is tapped,
      * reloads the feed view. Return whether event consumed.
      * 
      * @param v The view that received the touch event.
      * @param event The touch event.
      */
     @Override
     public final boolean onTouch(View v, MotionEvent event) {
          //If a touch started, check if it touched the refresh button.
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
               // Only ACTION_DOWN is tested; the moves and release that follow go where it went.
               // getRawX and getRawY are screen coordinates, so the rectangle must hold the icon's
               // bounds in screen coordinates too.
               refreshTouched = false;
               if (MonitorModule.getMonitor().isDebugEnabled()) {
                    MonitorModule.getMonitor().debug("Slider touch at ["
                              + (int)event.getRawX() + ","
                              + (int)event.getRawY() + "]");
               }
               //If it did touch the button, reload the feed view and return
               //with the event consumed. Otherwise, let the handlers continue.
               if (rect.contains(
                         (int)event.getRawX(),
                         (int)event.getRawY())) {
                    if (MonitorModule.getMonitor().isDebugEnabled()) {
                         MonitorModule.getMonitor().debug("Refresh touched");
                    }
                    activity.refreshFeed();
                    // Consuming the whole gesture keeps the slider from also reacting to a tap on
                    // the icon.
                    refreshTouched = true;
                    return true;
               }
          }
          // Every event of a gesture that did not start on the icon is left to the slider.
          return refreshTouched;
     }
}
