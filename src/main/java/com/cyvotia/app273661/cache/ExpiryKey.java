/*
 * Pairs a cache key with a timestamp so that keys can be sorted by time. Ordering uses the
 * timestamp first, earliest first, and breaks ties by key in reverse order. Equality and hash
 * ignore the timestamp and use only the owning cache and the key.
 */
package com.cyvotia.app273661.cache;

final class ExpiryKey implements Comparable {
    long timestamp;
    Comparable key;
    private BaseCache cache;

    ExpiryKey(final BaseCache cache, final Comparable key, final long time) {
        this.cache = cache;
        this.timestamp = time;
        this.key = key;
    }

    public final int compareTo(final Object obj) {
        ExpiryKey other = (ExpiryKey) obj;
        // With timestamps 100 and 200, the key at 100 sorts first. At equal timestamps, keys "a"
        // and "b" put "b" first because the key comparison is turned around.
        if (other.timestamp > this.timestamp) {
            return -1;
        } else if (other.timestamp < this.timestamp) {
            return 1;
        }
        return other.key.compareTo(this.key);
    }

    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.cache.hashCode();
        result = prime * result + (this.key == null ? 0 : this.key.hashCode());
        return result;
    }

    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ExpiryKey other = (ExpiryKey) obj;
        if (!this.cache.equals(other.cache)) {
            return false;
        }
        if (this.key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!this.key.equals(other.key)) {
            return false;
        }
        return true;
    }

    public final String toString() {
        return this.key.toString();
    }
}
