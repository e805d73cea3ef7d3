/*
 * Logger that writes to Android's Log under one fixed tag, filtering by a numeric level where 1 is
 * debug, 2 info, 3 warn and 4 error.
 */
package com.cyvotia.app273661.logging;

import android.util.Log;

public final class AndroidLogger extends Logger
{
    /**
     * A call is emitted only when level is at or below its severity, so at 1 every call passes; if
     * level were 3, debug and info would be dropped while warnings and errors still reach Log.
     */
    private int level = 1;
    
    @Override
    public final boolean isDebugEnabled()
    {
        if (level <= 1)
        {
            return true;
        }
        
        return false;
    }

    @Override
    public final void debug(String message)
    {
        if (level <= 1) Log.d("MobileKit", message);
    }

    
    @Override
    public final void logErrorMessage(String message)
    {
        if (level <= 4) Log.e("MobileKit", message);
    }

    @Override
    public final void logError(String message, Throwable throwable)
    {
        if (level <= 4) Log.e("MobileKit", message, throwable);
    }
    
    @Override
    public final void info(String message)
    {
        if (level <= 2) Log.i("MobileKit", message);
    }
    
    @Override
    public final void warn(String message)
    {
        if (level <= 3) Log.w("MobileKit", message);
    }
    
    @Override
    public final void logWarning(String message, Throwable throwable)
    {
        if (level <= 3) Log.w("MobileKit", message, throwable);
    }
    
    public final void resetLevel()
    {
        level = 1;
    }
}
