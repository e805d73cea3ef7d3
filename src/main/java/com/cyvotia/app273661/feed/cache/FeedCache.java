/*
 * A URL-keyed feed store built on LoadDataCache. put binds each CacheFeedRef to this cache so the
 * ref can reach the loader. Lookups return a ref's in-memory feed, and refreshFeed starts a load
 * whose callbacks CacheLoadListener turns into Feed objects. init runs the superclass setup first,
 * then applies the TTL, capacity and reap cycle from Settings.
 */
package com.cyvotia.app273661.feed.cache;

import android.content.Context;

import com.cyvotia.app273661.cache.CacheItem;
import com.cyvotia.app273661.cache.loader.LoadDataCache;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.config.Settings;
import com.cyvotia.app273661.feed.FeedRepository;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.feed.loader.CachedFeedLoader;
import com.cyvotia.app273661.util.StorageUtils;

public final class FeedCache extends LoadDataCache implements FeedRepository {
    private CachedFeedLoader loader;

    @Override
    public final boolean put(Comparable key, CacheItem item) {
        // The key must be a String and the item a CacheFeedRef; anything else throws
        // ClassCastException.
        String url = (String) key;
        CacheFeedRef ref = (CacheFeedRef) item;
        // The ref is bound before it is stored, because its checkLocal and fetch dereference the
        // cache.
        ref.setLoader(this);

        return super.put(url, ref);
    }

    public final CachedFeedLoader getLoader() {
        return loader;
    }

    @Override
    public final Feed findFeed(String url) {
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        // Null both when no entry exists and when the entry holds no loaded feed.
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public final Feed lookupFeed(String url) {
        return findFeed(url);
    }

    @Override
    public final Entity findEntity(String url, String entryUrl) {
        Feed feed = findFeed(url);
        return feed != null ? feed.findByUrl(entryUrl) : null;
    }

    @Override
    public final void refreshFeed(String url, ResultListener listener) {
        super.load(url, new CacheLoadListener(this, listener));
    }

    public final void loadAll() {
    }

    protected FeedCache() {
        super(null, 0, 0);
    }

    @Override
    public final void init(Context ctx) {
        super.init(ctx);
        // The default -1 is passed through as is.
        setDefaultTtl(Settings.getInstance().getLong("feed.cache.defaultTTL", -1L));
        long maxCapacity;
        // Which capacity key applies depends on whether external storage is mounted when init
        // runs; both default to 5242880 bytes.
        if (StorageUtils.isExternalStorageMounted()) {
            maxCapacity = Settings.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L);
        } else {
            maxCapacity = Settings.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L);
        }

        setMaxCapacityBytes(maxCapacity);

        long reapCycle = Settings.getInstance().getLong("feed.cache.reapCycle", -1L);
        setReapCycle(reapCycle);
    }

    @Override
    protected final boolean shouldForceLoad() {
      return true;
    }
}
