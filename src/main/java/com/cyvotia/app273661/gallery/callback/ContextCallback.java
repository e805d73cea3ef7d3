/*
 * Result listener built from a plain `Context`, for callers that may not be an activity. Progress
 * becomes empty message 10005 on the handler only when the context is a `BaseActivity`; otherwise
 * the update is dropped silently. Errors are reported, while results and status strings are
 * ignored.
 */
package com.cyvotia.app273661.gallery.callback;

import android.content.Context;

import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.listener.ResultListener;

public final class ContextCallback implements ResultListener {
    private Context context;

    public ContextCallback(final Context context) {
        this.context = context;
    }

    @Override
    public void onError(final Exception error, final Integer code) {
        // The error code is discarded; only the exception goes to the reporter.
        ErrorReporter.reportException(error);
    }

    @Override
    public void onProgress(final Object result, final Integer status) {
        // The instanceof test means a non-activity context, or a null one, never reaches the
        // handler cast.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler()
                    .sendEmptyMessage(10005);
        }
    }

    @Override
    public void onResult(final Object result, final Integer status) {
        // NOP - the view is refreshed on progress instead
    }

    @Override
    public void onStatus(final String status) {
    }
}
