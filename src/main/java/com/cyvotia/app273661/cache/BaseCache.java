/*
 * Keeps two views of the same entries in step: the entries map for lookup and expiryIndex for
 * expiry order, so every path that adds or removes an entry updates both. put, a load in get,
 * setMaxCapacityBytes and the reaper's expireEntries all end in enforceLimits, which evicts from
 * the front of expiryIndex. schedule() rebuilds the reaper timer from started, paused and
 * reapCycle whenever one of them changes, so no reaping happens before init.
 */
package com.cyvotia.app273661.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * In-memory cache of CacheItems by key. A miss in get() builds the item through the factory and
 * stores it. Every entry expires defaultTtl ms after it is stored; a timer removes expired entries
 * every reapCycle ms. Entries also leave, earliest expiry first, while the cache holds more than
 * maxEntries items or more than maxCapacityBytes bytes (the sum of the items' stored sizes).
 * An item that leaves through expiry or eviction gets onRemove(context, true), which frees its
 * memory and deletes its files.
 * <p/>
 * All members lock the cache, since the reaper runs on the timer's thread and loads run on worker
 * threads.
 */
public class BaseCache {
    protected Context context;
    /**
     * Every key here has a matching ExpiryKey in expiryIndex.
     */
    private final Map<Comparable, CacheEntry> entries;
    /** Keys ordered by expiry time, earliest first. */
    private final TreeSet<ExpiryKey> expiryIndex = new TreeSet<ExpiryKey>();
    private EntryLoader factory;
    private final int maxEntries;
    private long maxCapacityBytes;
    /**
     * Read only when an entry is stored, so changing it leaves existing expiry times as they are.
     */
    private long defaultTtl;
    private long reapCycle;
    private Timer timer;
    /**
     * Set by init; until then schedule() never starts a timer.
     */
    private boolean started;
    private boolean paused;

    /**
     * @param ctx context handed to the item callbacks; init replaces it
     * @param initialCapacity initial size of the entry map
     * @param maxEntries most entries kept; zero or less means no limit
     */
    public BaseCache(final Context ctx, final int initialCapacity, final int maxEntries) {
        this.context = ctx;
        this.entries = new HashMap<Comparable, CacheEntry>(initialCapacity);
        this.maxEntries = maxEntries;
    }

    /**
     * Starts the reaper when a reap cycle is set. A reap cycle set later starts it then.
     */
    public synchronized void init(final Context ctx) {
        if (ctx != null) {
            this.context = ctx;
        }
        this.started = true;
        schedule();
    }

    /**
     * Returns the item for key. On a miss the factory builds it and put() stores it; without a
     * factory, or when the factory returns null, the result is null.
     */
    public synchronized CacheItem get(final Comparable key) {
        // A hit is returned without checking its expiry time, so an expired entry stays readable
        // until the reaper or an eviction removes it.
        CacheEntry entry = this.entries.get(key);
        if (entry != null) {
            return entry.getItem();
        }
        if (this.factory == null) {
            return null;
        }
        // The factory runs while the cache is locked, so other callers and the reaper wait for the
        // load to finish.
        CacheItem item = this.factory.loadEntry(key);
        if (item != null) {
            // Under a tight limit put may evict the new item at once, yet it is still returned to
            // this caller.
            put(key, item);
        }
        return item;
    }

    /**
     * Stores item under key with the default TTL, replacing any earlier entry for the key, then
     * evicts while a limit is exceeded.
     *
     * @return {@code true} if the item is still in the cache afterwards
     */
    public synchronized boolean put(final Comparable key, final CacheItem item) {
        CacheEntry old = this.entries.remove(key);
        if (old != null) {
            // The index key is rebuilt from the old entry's expiry time, which must equal the one
            // added when that entry was stored.
            this.expiryIndex.remove(new ExpiryKey(this, key, old.getExpiresAt()));
            old.setExpired(true);
            // The replaced item shares the new one's files, so only its memory is released.
            if (old.getItem() != item) {
                release(old.getItem(), false);
            }
        }
        // A TTL of zero or less means the entry never expires. Long.MAX_VALUE takes CacheEntry's
        // overflow path, so the entry expires at Long.MAX_VALUE.
        long lifetime = this.defaultTtl > 0 ? this.defaultTtl : Long.MAX_VALUE;
        CacheEntry entry = new CacheEntry(this, item, key, lifetime);
        this.entries.put(key, entry);
        this.expiryIndex.add(new ExpiryKey(this, key, entry.getExpiresAt()));
        // After setDefaultTtl lowers the TTL, a new entry can expire before older ones and be
        // evicted first; the identity check below then returns false.
        enforceLimits();
        return this.entries.get(key) == entry;
    }

    /**
     * Drops every entry. Items release their memory but keep their files.
     */
    public synchronized void clear() {
        for (CacheEntry entry : this.entries.values()) {
            entry.setExpired(true);
            release(entry.getItem(), false);
        }
        this.entries.clear();
        this.expiryIndex.clear();
    }

    /**
     * Returns a copy of the keys, so callers may iterate while the reaper runs.
     */
    public synchronized Set keySet() {
        return new HashSet<Comparable>(this.entries.keySet());
    }

    public synchronized void setFactory(final EntryLoader loader) {
        this.factory = loader;
    }

    /**
     * Lifetime in ms of entries stored from now on; zero or less means they never expire.
     */
    public synchronized void setDefaultTtl(final long ttl) {
        this.defaultTtl = ttl;
    }

    /**
     * Byte budget for the items' stored sizes; zero or less means no limit.
     */
    public synchronized void setMaxCapacityBytes(final long bytes) {
        this.maxCapacityBytes = bytes;
        enforceLimits();
    }

    /**
     * Interval in ms between reaper runs; zero or less stops reaping.
     */
    public synchronized void setReapCycle(final long cycle) {
        this.reapCycle = cycle;
        schedule();
    }

    /** Stops the reaper until resume(). */
    public synchronized void pause() {
        this.paused = true;
        schedule();
    }

    /** Restarts the reaper stopped by pause(). */
    public synchronized void resume() {
        this.paused = false;
        schedule();
    }

    /**
     * Removes the entries whose expiry time has passed, then evicts while a limit is exceeded,
     * since item sizes grow as their files are written.
     */
    final synchronized void expireEntries() {
        long now = System.currentTimeMillis();
        while (!this.expiryIndex.isEmpty()) {
            ExpiryKey first = this.expiryIndex.first();
            // The index is sorted earliest first, so the first unexpired key ends the scan; a key
            // expiring exactly now is removed.
            if (first.timestamp > now) {
                break;
            }
            evict(first);
        }
        enforceLimits();
    }

    private void enforceLimits() {
        if (this.maxEntries > 0) {
            while (this.entries.size() > this.maxEntries) {
                // For maxEntries 2, a third put drops whichever entry expires soonest.
                evict(this.expiryIndex.first());
            }
        }
        if (this.maxCapacityBytes > 0) {
            // Example: a budget of 100 with items of 60 (expiring first) and 70 gives a total of
            // 130; the 60 item is evicted, which leaves 70, and the loop stops.
            long total = 0;
            for (CacheEntry entry : this.entries.values()) {
                total += sizeOf(entry.getItem());
            }
            while (total > this.maxCapacityBytes && !this.expiryIndex.isEmpty()) {
                ExpiryKey first = this.expiryIndex.first();
                CacheEntry entry = this.entries.get(first.key);
                // A key without an entry subtracts nothing but is still removed, so the index
                // always shrinks and the loop ends.
                if (entry != null) {
                    total -= sizeOf(entry.getItem());
                }
                evict(first);
            }
        }
    }

    private void evict(final ExpiryKey expiryKey) {
        this.expiryIndex.remove(expiryKey);
        CacheEntry entry = this.entries.remove(expiryKey.key);
        if (entry != null) {
            entry.setExpired(true);
            // true also deletes the item's files, unlike replacement and clear.
            release(entry.getItem(), true);
        }
    }

    private void release(final CacheItem item, final boolean deleteFromStorage) {
        item.onRemove(this.context, deleteFromStorage);
    }

    private long sizeOf(final CacheItem item) {
        return item.getStoredSize(this.context);
    }

    private void schedule() {
        // Any running timer is cancelled first, so at most one reaper exists; a cancelled Timer
        // cannot be scheduled again, which is why a new one is built.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.started && !this.paused && this.reapCycle > 0) {
            // A daemon thread, so the reaper does not keep the process alive.
            this.timer = new Timer("cache-reaper", true);
            // The first run comes after one full cycle, then one run every cycle.
            this.timer.schedule(new ExpiryTask(this), this.reapCycle, this.reapCycle);
        }
    }
}
