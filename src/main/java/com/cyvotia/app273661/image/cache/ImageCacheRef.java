/*
 * One cached image for a URL. It keeps a scaled thumbnail bitmap in memory and two files on disk:
 * the full image at getFile and a thumbnail beside it with a _thumb suffix. checkLocal fills the
 * thumbnail from disk. fetch downloads through the cache's ImageDecoder, stores both files and
 * keeps only the scaled copy. onRemove frees the bitmap and can delete the thumbnail file.
 * Full-size bitmaps are recycled right after use, so only the thumbnail stays in bitmap, while
 * size records the full image's width and height. setProvider must be called before fetch.
 */
package com.cyvotia.app273661.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.cache.remote.RemoteCachePersistable;
import com.cyvotia.app273661.util.BitmapUtils;
import com.cyvotia.app273661.util.Dimensions;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.image.decoder.DecodedImage;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.ui.SafeBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable
{
  private ImageCache cache;
  private Bitmap bitmap;
  private SafeBitmapDrawable drawable;
  /**
   * Thumbnail bounds passed to BitmapUtils.scaleBitmap; ImageCacheFactory overwrites them from
   * Settings.
   */
  private int thumbWidth = 100;
  private int thumbHeight = 100;
  private Dimensions size;

  /**
   * Decodes the full image from disk on every call without keeping it. Returns null when the file
   * is missing or decoding failed.
   */
  public final SafeBitmapDrawable loadDrawable(Context context)
  {
    SafeBitmapDrawable fullDrawable = null;
    Bitmap bitmap = loadBitmap(context);
    if (bitmap != null)
    {
      fullDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bitmap);
    }
    return fullDrawable;
  }

  /**
   * Wraps the in-memory thumbnail once and reuses that drawable. onRemove clears it along with the
   * bitmap.
   */
  public final SafeBitmapDrawable getDrawable()
  {
    if (this.drawable == null && this.bitmap != null)
    {
      this.drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), this.bitmap);
    }
    return this.drawable;
  }

  /**
   * Decode errors, out of memory included, are reported and give null, so callers only see a
   * missing bitmap. A successful decode also refreshes size.
   */
  private Bitmap loadBitmap(Context context)
  {
    Bitmap bitmap = null;
    File file = getFile(context);
    if (file.exists())
    {
      try
      {
        MonitorModule.getMonitor().debug("Loading image from disk");
        bitmap = BitmapUtils.decodeFile(file);
        updateSize(bitmap);
      }
      catch (IOException e)
      {
        ErrorReporter.reportException(e);
      }
      catch (OutOfMemoryError e)
      {
        ErrorReporter.reportException(e);
      }
    }
    return bitmap;
  }

  /**
   * Persists only the thumbnail, because fetch already wrote the full image.
   */
  @Override
  public final synchronized boolean write(Context context) throws IOException
  {
    return writeThumbnail(context);
  }

  private File getThumbnailFile(Context context)
  {
    // For example, a file at ".../abc" gives ".../abc_thumb".
    return new File(getFile(context).getAbsolutePath() + "_thumb");
  }

  private boolean writeThumbnail(Context context) throws IOException
  {
    // Returns false when no thumbnail is in memory, and true when the file already exists or was
    // just written.
    if (this.bitmap != null)
    {
      File file = getThumbnailFile(context);
      // An existing thumbnail file is never overwritten. onRemove deletes it when a new image has
      // to replace it.
      if (!file.exists())
      {
        OutputStream outputStream = null;
        try
        {
          if (this.bitmap != null)
          {
            outputStream = new FileOutputStream(file);
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
          }
          else
          {
            MonitorModule.getMonitor().logErrorMessage("Thumbnail is null, but CANNOT BE!");
            return false;
          }
        }
        finally
        {
          if (outputStream != null)
          {
            outputStream.close();
          }
        }
      }
      return true;
    }
    return false;
  }

  private boolean writeBitmap(Context context, Bitmap fullImage) throws IOException
  {
    File file = getFile(context);
    // An existing full-image file is kept as it is and counts as written.
    if (file.exists())
    {
      return true;
    }
    if (fullImage == null)
    {
      return false;
    }
    OutputStream outputStream = null;
    try
    {
      outputStream = new FileOutputStream(file);
      fullImage.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
    }
    finally
    {
      if (outputStream != null)
      {
        outputStream.close();
      }
    }
    return true;
  }

  @Override
  public final boolean isLoaded()
  {
    // A recycled bitmap counts as not loaded even while the field still refers to it.
    return (this.bitmap == null || this.bitmap.isRecycled()) ? false : true;
  }

  @Override
  public final synchronized boolean onRemove(Context context, boolean deleteFromStorage)
  {
    // Recycling frees the pixels now instead of waiting for the bitmap to be collected.
    if (this.bitmap != null)
    {
      this.bitmap.recycle();
      this.bitmap = null;
    }
    this.drawable = null;
    // When the stored copy goes, the old thumbnail file must go too, or checkLocal would read
    // the stale one.
    if (deleteFromStorage)
    {
      File thumb = getThumbnailFile(context);
      if (thumb.exists())
      {
        thumb.delete();
      }
    }
    return super.onRemove(context, deleteFromStorage);
  }

  @Override
  protected final int checkLocal(Context context)
  {
    // The -1 is overwritten on every path that returns. The codes mark a thumbnail now in memory,
    // neither file usable, an IO failure, or out of memory.
    int status = -1;
    File file = getThumbnailFile(context);
    try
    {
      // The full image is decoded before the check for the thumbnail file, so size is refreshed
      // from it even when the thumbnail is used. It is recycled in the finally block.
      Bitmap fullImage = loadBitmap(context);
      try
      {
        if (file.exists())
        {
          this.bitmap = BitmapUtils.decodeFile(file);
          status = 16777233;
        }
        else if (fullImage != null)
        {
          // Builds a missing thumbnail from the stored full image and saves it, so later checks
          // decode the smaller file.
          this.bitmap = BitmapUtils.scaleBitmap(fullImage, this.thumbWidth, this.thumbHeight);
          writeThumbnail(context);
          status = 16777233;
        }
        else
        {
          status = 268435457;
        }
      }
      finally
      {
        if (fullImage != null)
        {
          fullImage.recycle();
        }
      }
    }
    catch (IOException e)
    {
      ErrorReporter.reportException(e);
      status = 268435473;
    }
    catch (OutOfMemoryError e)
    {
      ErrorReporter.reportException(e);
      status = 268435472;
    }
    return status;
  }

  @Override
  protected final int fetch(Context context, ResultListener listener)
  {
    // Returned unchanged when no decoder is set on the cache.
    int status = 268435713;
    if (this.cache.getProvider() != null)
    {
      MonitorModule.getMonitor().debug("Loading image from provider");
      DecodedImage img = (DecodedImage) this.cache.getProvider().load(context, this, listener);
      status = img.getStatus();
      if (img.getBitmap() != null)
      {
        Bitmap bitmap = null;
        try
        {
          bitmap = img.getBitmap();
          if (bitmap != null)
          {
            updateSize(bitmap);
            try
            {
              // The full image goes to disk first so that loadDrawable and later checkLocal calls
              // can read it. It is then scaled and the thumbnail is saved. An IOException from
              // either write replaces the decoder's status with the IO failure code.
              writeBitmap(context, bitmap);
              this.bitmap = BitmapUtils.scaleBitmap(bitmap, this.thumbWidth, this.thumbHeight);
              writeThumbnail(context);
            }
            catch (IOException e)
            {
              ErrorReporter.reportException(e);
              status = 268435473;
            }
          }
        }
        finally
        {
          if (bitmap != null)
          {
            // The decoder's full bitmap is recycled here, so the DecodedImage's bitmap cannot be
            // used after fetch returns.
            bitmap.recycle();
          }
        }
      }
    }
    return status;
  }

  protected final void setProvider(ImageCache cache)
  {
    this.cache = cache;
  }

  public final void setThumbWidth(int thumbWidth)
  {
    this.thumbWidth = thumbWidth;
  }

  public final void setThumbHeight(int thumbHeight)
  {
    this.thumbHeight = thumbHeight;
  }

  public final Dimensions getSize()
  {
    // Never returns null; it creates an empty Dimensions if no image has been decoded yet.
    if (this.size == null)
    {
      this.size = new Dimensions();
    }
    return this.size;
  }

  private void updateSize(Bitmap bitmap)
  {
    if (bitmap != null)
    {
      if (this.size == null)
      {
        this.size = new Dimensions();
      }
      this.size.width = bitmap.getWidth();
      this.size.height = bitmap.getHeight();
    }
  }
}
