package com.cyvotia.app273661.cache;

import android.content.Context;

/**
 * Each item reads and writes its own stored copy per context, gives its stored size, and is told
 * when it leaves the cache.
 */
public interface CacheItem {

  /**
   * Retrieves unique key for this element.
   * 
   * @return unique hash identifier.
   */
  Comparable getKey();

  /**
   * @return the size in bytes of the item's stored copy
   */
  long getStoredSize(Context ctx);
  
  /**
   * Reads the item from its stored copy.
   * @return {@code true} if the read succeeded otherwise {@code false}
   */
  boolean tryRead(Context ctx);
  
  /** 
   * Writes the item to its stored copy.
   * @return {@code true} if the write succeeded otherwise {@code false}.
   */
  boolean tryWrite(Context ctx);

  
  /** 
   * Called when the item leaves the cache.
   * @return {@code true} if the item was released, {@code false} if deleting its stored copy
   * failed.
   */
  boolean onRemove(Context ctx, boolean deleteFromStorage);
}
