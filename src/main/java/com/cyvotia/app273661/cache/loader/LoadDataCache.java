package com.cyvotia.app273661.cache.loader;

import android.content.Context;

import com.cyvotia.app273661.cache.BaseCache;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.listener.ResultListener;

/**
 * Loads items one at a time on the TaskQueue that init() starts; load() needs init() first, since
 * it uses the queue without a null check.
 */
public class LoadDataCache extends BaseCache {
    private TaskQueue queue;
    /**
     * A value of zero or less turns the attempt limit off.
     */
    private int maxAttempts = 5;

    public LoadDataCache(Context context, int initialCapacity, int maxEntries) {
        super(context, initialCapacity, maxEntries);

    }

    @Override
    public void init(Context context) {
        super.init(context);
        queue = new TaskQueue();
        queue.start();
    }

    /**
     * Cancel the currently running load task, if any
     */
    public final void cancelLoads() {
        if (queue != null) {
            queue.cancelCurrent();
        }
    }

    /**
     * Add local load and fetch jobs to the queue
     *
     * @param key key of the cached item
     * @param listener  listener receiving progress and results
     */
    public final void load(Comparable key, ResultListener listener) {
        // listener is called directly on every path that does not queue, so it must not be null.
        Cacheable cacheable = (Cacheable) super.get(key);
        if (cacheable != null) {
            int result = cacheable.getResult();
            boolean doLoad = shouldForceLoad();
            if (!doLoad) {
                // results in the 0x01000000 group are always loaded again
                doLoad = (cacheable.getResult() & 0x11000000) == 0x01000000;
                if (!doLoad) {
                    // With a limit of 5, attempts 0 to 5 pass, so six loads are queued before this
                    // check blocks.
                    if (maxAttempts > 0 && cacheable.getAttempts() > maxAttempts) {
                        MonitorModule.getMonitor().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                    } else {
                        doLoad = true;
                    }
                }
            }

            if (doLoad) {
                // Items that are already loaded report 0x01000010 without counting an attempt.
                if (cacheable.isLoaded()) {
                    listener.onProgress(cacheable, 0x01000010);
                    listener.onResult(cacheable, 0x01000010);
                } else {
                    cacheable.incrementAttempts();
                    // A worker whose loop has ended is replaced before the request is queued.
                    if (queue.isStopped()) {
                        MonitorModule.getMonitor().info("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }
                    queue.enqueue(new LoadRequest(cacheable, listener, context));
                }
            } else {
                listener.onProgress(cacheable, result);
                listener.onResult(cacheable, result);
            }
        } else {
            // A key with no entry reports 0x10000001 with a null item.
            listener.onProgress(null, 0x10000001);
            listener.onResult(null, 0x10000001);
        }
    }

    /**
     * Subclasses should override to force this cache to always load items
     */
    protected boolean shouldForceLoad() {
        return false;
    }

    public final void setMaxAttempts(int max) {
        this.maxAttempts = max;
    }
}
