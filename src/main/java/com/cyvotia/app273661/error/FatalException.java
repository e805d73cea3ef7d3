/*
 * Final subclass of AppException, so any handler catching AppException also catches it.
 */
package com.cyvotia.app273661.error;

public final class FatalException extends AppException {

    public FatalException() {}

    public FatalException(Throwable cause) {
        super(cause);
    }
}
