/*
 * Used once per refreshFeed call. It forwards all four callbacks to the caller's listener,
 * converting the cache references into the feeds they hold, and passes status strings and errors
 * through unchanged.
 */
package com.cyvotia.app273661.feed.cache;

import com.cyvotia.app273661.listener.ResultListener;

/**
 * Passes load results on to the wrapped listener, unwrapping the feed from its cache reference.
 */
final class CacheLoadListener implements ResultListener {
    private FeedCache cache;
    private ResultListener listener;

    CacheLoadListener(FeedCache cache, ResultListener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public final void onResult(Object obj, Integer status) {
        // The cast throws ClassCastException for anything but a CacheFeedRef, and getFeed may be
        // null if nothing is loaded.
        CacheFeedRef ref = (CacheFeedRef) obj;
        listener.onResult(ref.getFeed(), status);
    }

    @Override
    public final void onProgress(Object obj, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) obj;
        listener.onProgress(ref.getFeed(), status);
    }

    @Override
    public final void onStatus(String s) {
        listener.onStatus(s);
    }

    @Override
    public final void onError(Exception e, Integer status) {
        listener.onError(e, status);
    }
}
