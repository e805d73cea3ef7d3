/*
 * Result listener tied to a `BaseActivity`. Each progress update becomes empty message 10002 on
 * the activity's handler. Errors go to `ErrorReporter` with the code ignored, and final results
 * and status strings are dropped.
 */
package com.cyvotia.app273661.gallery.callback;

import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.listener.ResultListener;

public final class ActivityCallback implements ResultListener {
    /**
     * Must be non-null, because `onProgress` dereferences it without a check.
     */
    private BaseActivity activity;

    public ActivityCallback(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Exception error, final Integer code) {
        // Only the exception is reported; `code` is not used.
        ErrorReporter.reportException(error);
    }

    @Override
    public void onProgress(final Object result, final Integer status) {
        // The handler must recognise code 10002; the result and status arguments are not passed
        // along.
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public void onResult(final Object result, final Integer status) {
        // NOP - the view is refreshed on progress instead
    }

    @Override
    public void onStatus(final String status) {

    }
}
