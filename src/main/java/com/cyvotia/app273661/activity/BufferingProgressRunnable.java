package com.cyvotia.app273661.activity;

/**
 * Shows updated buffering progress in the progress dialog on the UI thread.
 * 
 */

final class BufferingProgressRunnable implements Runnable {
    
     private VideoProgressListener holder;
     private float value;
     
     BufferingProgressRunnable(VideoProgressListener inHolder, 
	               float inValue) {
          holder = inHolder;
          value = inValue;
     }
     
     /**
      * Updates the text in the progress dialog.
      */
     @Override
     public final void run() {
          // This changes the dialog text, so it must run on the UI thread. The value is formatted
          // with percentFormat and followed by a percent sign.
          holder.parent.progressDialog.setMessage("Buffering... " +
                    holder.parent.activity.percentFormat.format(value) +
                    "%");
     }
}
