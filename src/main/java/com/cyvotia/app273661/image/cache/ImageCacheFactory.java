/*
 * Creates a new, unloaded ImageCacheRef for a URL key. The ref gets its thumbnail size from
 * Settings (100 by 100 by default) and is bound to the given ImageCache, so it can later fetch
 * through that cache's decoder.
 */
package com.cyvotia.app273661.image.cache;

import com.cyvotia.app273661.cache.CacheItem;
import com.cyvotia.app273661.cache.EntryLoader;
import com.cyvotia.app273661.config.Settings;

public final class ImageCacheFactory implements EntryLoader
{
  private ImageCache cache;

  public ImageCacheFactory(ImageCache _cache)
  {
    this.cache = _cache;
  }

  @Override
  public final CacheItem loadEntry(Comparable key)
  {
    String url = (String) key;
    ImageCacheRef ref = new ImageCacheRef();
    ref.setUrl(url);
    ref.setThumbWidth(Settings.getInstance().getInt("image.thumbnail.width", 100));
    ref.setThumbHeight(Settings.getInstance().getInt("image.thumbnail.height", 100));
    ref.setProvider(this.cache);
    return ref;
  }
}
