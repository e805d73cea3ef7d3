/*
 * A FeedLoader whose cache file is the CacheFeedRef's own file and is never treated as temporary;
 * it is built with a null parser and a null downloader.
 */
package com.cyvotia.app273661.feed.loader;

import android.content.Context;

import com.cyvotia.app273661.feed.cache.CacheFeedRef;
import com.cyvotia.app273661.cache3.KeyHolder;

import java.io.File;

public final class CachedFeedLoader extends FeedLoader {

    @Override
    public final File getCacheFile(Context ctx, KeyHolder ref) {
        // The key must be a CacheFeedRef, or the cast throws.
        CacheFeedRef cref = (CacheFeedRef) ref;
        return cref.getFile(ctx);
    }

    @Override
    public final boolean isTempFile() {
        return false;
    }

    protected CachedFeedLoader() {
        super(null, null);
    }
}
