/*
 * A cache of image entries keyed by URL, sized and tuned from Settings. The constructor passes the
 * initial and maximum entry counts, and init sets the TTL, byte capacity and reap cycle. put binds
 * each ImageCacheRef to this cache so that its fetch can reach the ImageDecoder set with
 * setProvider.
 */
package com.cyvotia.app273661.image.cache;

import android.content.Context;

import com.cyvotia.app273661.cache.CacheItem;
import com.cyvotia.app273661.cache.loader.LoadDataCache;
import com.cyvotia.app273661.util.StorageUtils;
import com.cyvotia.app273661.image.decoder.ImageDecoder;
import com.cyvotia.app273661.config.Settings;

public final class ImageCache extends LoadDataCache
{
  private ImageDecoder provider;

  public ImageCache(Context context)
  {
    super(context, Settings.getInstance().getInt("image.cache.initialCapacity", 1), Settings.getInstance().getInt("image.cache.maxCapacity", 200));
  }

  @Override
  public final void init(Context context)
  {
    super.init(context);
    setDefaultTtl(Settings.getInstance().getLong("image.cache.defaultTTL", 600000L));
    // Which setting gives the byte limit depends on whether external storage is mounted. Both keys
    // default to 5242880.
    if (StorageUtils.isExternalStorageMounted())
    {
      setMaxCapacityBytes(Settings.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));
    }
    else
    {
      setMaxCapacityBytes(Settings.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));
    }
    setReapCycle(Settings.getInstance().getLong("image.cache.reapCycle", 60000L));
  }

  @Override
  public final boolean put(Comparable key, CacheItem value)
  {
    // Keys must be Strings and values ImageCacheRef objects, or these casts throw
    // ClassCastException.
    String url = (String) key;
    ImageCacheRef imgRef = (ImageCacheRef) value;
    imgRef.setProvider(this);
    return super.put(url, imgRef);
  }

  public final ImageDecoder getProvider()
  {
    return this.provider;
  }

  public final void setProvider(ImageDecoder _provider)
  {
    this.provider = _provider;
  }
}
