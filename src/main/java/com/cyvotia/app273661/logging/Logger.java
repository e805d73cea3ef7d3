/*
 * Abstract logging sink with one method per severity, plain and Throwable variants, and a check
 * that reports whether debug output is on.
 */
package com.cyvotia.app273661.logging;

public abstract class Logger
{
    public abstract void debug(String message);
    public abstract void info(String message);
    public abstract void warn(String message);
    public abstract void logErrorMessage(String message);
    public abstract void logError(String message, Throwable throwable);
    public abstract void logWarning(String message, Throwable throwable);
    public abstract boolean isDebugEnabled();
}
