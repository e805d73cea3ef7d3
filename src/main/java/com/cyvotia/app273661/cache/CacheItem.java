package com.cyvotia.app273661.cache;

import android.content.Context;

/**
 * Each item decides per context whether it can be cached and whether it is stale. configure can
 * refuse storage.
 */
public interface CacheItem {

  /**
   * Retrieves unique key for this element.
   * 
   * @return unique hash identifier.
   */
  Comparable getKey();
  long getLifetime(Context ctx);
  
  /**
   * Checks if this CacheItem is still valid data.
   * @return {@code true} if still valid otherwise {@code false}
   */
  boolean isStale(Context ctx);
  
  /** 
   * Checks if this CacheItem can be stored on disk or memory
   * @return {@code true} if can support cache storage otherwise {@code false}.
   */
  boolean isCacheable(Context ctx);

  
  /** 
   * Called when item is about to go into cache.
   * This function may fail and not store item in cache.
   * @return {@code true} if configuration is successful and you want the
   * item in the cache, {@code false} otherwise.
   */
  boolean configure(Context ctx, boolean ondisk);
}
