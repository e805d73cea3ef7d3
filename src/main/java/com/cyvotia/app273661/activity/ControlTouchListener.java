package com.cyvotia.app273661.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the video controls when the view is touched.
 * 
 */
final class ControlTouchListener implements View.OnTouchListener {

     private VideoViewActivityNew activity;

     
     ControlTouchListener(VideoViewActivityNew inActivity) {
          activity = inActivity;
     }
     
     /**
      * Shows the controls and schedules hiding them when a touch starts.
      * Never consumes the event.
      * 
      * @param v The view that was touched.
      * @param event The event that occurred.
      */
     @Override
     public final boolean onTouch (View v, MotionEvent event) {
          // Only the down event reschedules hiding, so moves during a touch don't restart the
          // timer.
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
               activity.showControls();
               activity.scheduleHide();
          }
          // Returning false lets the view still handle the touch itself.
          return false;
     }
}
