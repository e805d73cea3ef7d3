/*
 * Checked exception base, built empty or wrapping a cause.
 */
package com.cyvotia.app273661.error;

public class AppException extends Exception {

    public AppException() {}

    public AppException(Throwable cause) {
        super(cause);
    }
}
