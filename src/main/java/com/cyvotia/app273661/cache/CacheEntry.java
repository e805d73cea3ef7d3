/*
 * Holds one cached item with its key and lifetime, and works out an absolute expiry time in
 * milliseconds when built. Equality, hash and text come from the item alone, so entries with
 * different keys but equal items are equal. The expired flag changes only through setExpired after
 * construction.
 */
package com.cyvotia.app273661.cache;

final class CacheEntry {
    private CacheItem item;
    private Comparable key;
    private boolean expired;
    long expiresAt;
    long lifetime;
    private BaseCache cache;

    public CacheEntry(final BaseCache cache, final CacheItem item,
                      final Comparable key, final long lifetime) {
        this.cache = cache;
        this.expired = false;
        this.item = item;
        this.key = key;
        this.lifetime = lifetime;
        // A lifetime of zero or less leaves expiresAt at 0 and marks the entry expired at once.
        if (lifetime > 0) {
            long stamp = System.currentTimeMillis();
            // Guards the addition against overflow: with a stamp of 1000 and a lifetime of
            // Long.MAX_VALUE the sum would wrap, so the lifetime itself is stored instead.
            if (lifetime < Long.MAX_VALUE - stamp) {
                this.expiresAt = stamp + lifetime;
            } else {
                this.expiresAt = lifetime;
            }
        } else {
            this.expired = true;
        }
    }

    public final long getExpiresAt() {
        return this.expiresAt;
    }

    public final long getLifetime() {
        return this.lifetime;
    }

    public final CacheItem getItem() {
        return this.item;
    }

    public final Comparable getKey() {
        return this.key;
    }

    public final boolean equals(final Object obj) {
        return obj instanceof CacheEntry && this.item.equals(((CacheEntry) obj).item);
    }

    public final int hashCode() {
        return this.item.hashCode();
    }

    public final String toString() {
        return this.item.toString();
    }

    public final boolean isExpired() {
        return this.expired;
    }

    public final void setExpired(final boolean e) {
        this.expired = e;
    }
}
