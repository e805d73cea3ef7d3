package com.cyvotia.app273661.error;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.lifecycle.MonitorModule;

public final class ErrorReporter
{
   /**
    * Report this exception to analytics for record-keeping
    * 
    * Log it to error log, if it's available
    * 
    * @param throwable
    */
   public static final void reportException(Throwable throwable)
   {
      // Analytics reporting is skipped when no analytics module is set; the monitor or stack trace step
      // below runs either way.
      if (SystemManager.getInstance().getAnalytics() != null)
      {
         SystemManager.getInstance().getAnalytics().reportError(throwable);
      }
      
      // Log to the monitor if one is available
      if (MonitorModule.getMonitor() != null)
      {
         MonitorModule.getMonitor().logError(throwable.getMessage(), throwable);
      }
      else
      {
         // otherwise just dump to the command line
         throwable.printStackTrace();
      }
   }
   
   public static final void logError(String message, Throwable throwable)
   {
      MonitorModule.getMonitor().logError(message, throwable);
   }
   
   public static final void logWarning(String message, Throwable throwable)
   {
      // Only the throwable's message is kept, joined after a colon; its stack trace is not logged
      // here.
      MonitorModule.getMonitor().warn(message + ":" + throwable.getMessage());
   }
}
