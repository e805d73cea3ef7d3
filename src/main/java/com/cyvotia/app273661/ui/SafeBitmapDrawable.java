package com.cyvotia.app273661.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable
{
   /**
    * A separate reference is kept so draw can test for recycling before the base class draws.
    */
   private Bitmap bitmap;
   
   public SafeBitmapDrawable(Resources res, Bitmap bitmap)
   {
      super(res, bitmap);     
      this.bitmap = bitmap;
   }
   
   /**
    * On the draw method, checks to see if the bitmap is recycled. 
    * If it is, it will not draw.  
    * 
    * @see android.graphics.drawable.BitmapDrawable#draw(android.graphics.Canvas)
    */
   @Override
   public void draw(Canvas canvas)
   {
      if (bitmap != null && !bitmap.isRecycled())
      {
         super.draw(canvas);
      }
   }
   
   /**
    * A null bitmap counts as recycled, matching the rule draw uses to skip.
    */
   public final boolean isBitmapRecycled()
   {
      return bitmap == null || bitmap.isRecycled();
   }
}
