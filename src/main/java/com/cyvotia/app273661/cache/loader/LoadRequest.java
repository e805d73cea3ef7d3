/*
 * Holds one cacheable, the listener for its progress and result, and the context it loads with,
 * carrying them from the cache's load call through the task queue to a load task; there are no
 * setters.
 */
package com.cyvotia.app273661.cache.loader;

import android.content.Context;

import com.cyvotia.app273661.listener.ResultListener;

public final class LoadRequest {
    private ResultListener listener;
    private Cacheable cacheable;
    private Context context;

    /**
     * The no-argument form leaves all three fields null.
     */
    public LoadRequest() {

    }

    public LoadRequest(Cacheable cacheable, ResultListener listener, Context context) {
        this();
        this.listener = listener;
        this.cacheable = cacheable;
        this.context = context;
    }

    public final ResultListener getListener() {
        return listener;
    }

    public final Cacheable getCacheable() {
        return cacheable;
    }

    public final Context getContext() {
        return context;
    }
}
