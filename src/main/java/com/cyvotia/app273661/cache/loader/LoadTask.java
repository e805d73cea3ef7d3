/*
 * Runs one load request as an AsyncTask: the background step calls the item's loadData, stores the
 * code on the item and reports it as progress, then the main-thread step reports the same code as
 * the final result.
 */
package com.cyvotia.app273661.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app273661.error.ErrorReporter;

public final class LoadTask extends AsyncTask {
    private LoadRequest request;

    @Override
    protected final Object doInBackground(Object[] params) {
        return load((LoadRequest[]) params);
    }

    /**
     * AsyncTask skips this step for a cancelled task, so a cancelled load sends no onResult.
     */
    @Override
    protected final void onPostExecute(Object result) {
        Integer intResult = (Integer) result;
        if (request != null) {
            if (request.getListener() != null) {
                request.getListener().onResult(request.getCacheable(), intResult);
            }
        }
    }

    /**
     * Only the first request is used; an exception turns into 0x10000100, and if it comes from
     * loadData the item keeps its previous code.
     */
    private Integer load(LoadRequest... requests) {
        try {
            request = requests[0];
            int result = request.getCacheable().loadData(request.getContext(),
                    request.getListener());
            request.getCacheable().setResult(result);
            if (request.getListener() != null) {
                request.getListener().onProgress(request.getCacheable(), result);
            }
            return result;
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
            return 0x10000100;
        }
    }
}
