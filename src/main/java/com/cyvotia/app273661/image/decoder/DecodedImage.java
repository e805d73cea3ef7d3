/*
 * A status result from ImageDecoder that also carries the decoded full-size Bitmap.
 * ImageCacheRef.fetch reads it and recycles that bitmap after scaling.
 */
package com.cyvotia.app273661.image.decoder;

import android.graphics.Bitmap;

import com.cyvotia.app273661.cache3.AbstractStatusHolder;

public final class DecodedImage extends AbstractStatusHolder
{
  private Bitmap bitmap;

  public final Bitmap getBitmap()
  {
    return this.bitmap;
  }

  public final void setBitmap(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }
}
