/*
 * An image-specific CacheLoader. It creates DecodedImage results, does not mark its files as
 * temporary, and points the cache file at ImageCacheRef's own full-image file. parse decodes the
 * stream into a Bitmap and sets one status each for success, undecodable data and out of memory.
 */
package com.cyvotia.app273661.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.image.cache.ImageCacheRef;
import com.cyvotia.app273661.net.Downloader;
import com.cyvotia.app273661.cache3.CacheLoader;
import com.cyvotia.app273661.cache3.KeyHolder;
import com.cyvotia.app273661.cache3.StatusHolder;
import com.cyvotia.app273661.stream.SkipInputStream;

import java.io.File;
import java.io.InputStream;

public final class ImageDecoder extends CacheLoader
{
  public ImageDecoder(Downloader downloader)
  {
    super(downloader);
  }

  @Override
  public final StatusHolder createStatus()
  {
    return new DecodedImage();
  }

  @Override
  public final boolean isTempFile()
  {
    return false;
  }

  @Override
  public final File getCacheFile(Context context, KeyHolder keyHolder)
  {
    // The key must be an ImageCacheRef. Returning the ref's own file means the loader and the ref
    // use a single path.
    return ((ImageCacheRef) keyHolder).getFile(context);
  }

  @Override
  public final void parse(StatusHolder status, KeyHolder key, InputStream stream)
  {
    DecodedImage img = (DecodedImage) status;
    ImageCacheRef cacheRef = (ImageCacheRef) key;
    String url = cacheRef.getUrl().toLowerCase();

    try
    {
      Bitmap bmp;
      // Only URLs that end in jpg after lowercasing go through SkipInputStream. A URL ending in
      // .jpeg takes the plain path.
      if (url.endsWith("jpg"))
      {
        bmp = BitmapFactory.decodeStream(new SkipInputStream(stream));
      }
      else
      {
        bmp = BitmapFactory.decodeStream(stream);
      }
      if (bmp != null)
      {
        img.setBitmap(bmp);
        img.setStatus(16777217);
      }
      else
      {
        // decodeStream returns null for data it cannot decode, and that case gets its own status
        // rather than an exception.
        img.setStatus(268435457);
      }
    }
    catch (OutOfMemoryError e)
    {
      ErrorReporter.reportException(e);
      img.setStatus(268435472);
    }

  }

}
