/*
 * Declares a single lookup that produces a CacheItem for a Comparable key.
 */
package com.cyvotia.app273661.cache;

public interface EntryLoader {
  CacheItem loadEntry(Comparable key);
}
