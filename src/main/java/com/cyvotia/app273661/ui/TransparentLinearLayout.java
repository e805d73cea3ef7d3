/*
 * LinearLayout that reads an alpha from attribute index 0 of ThemeAttrs.styleableIds and applies
 * it to its background before its children draw.
 */
package com.cyvotia.app273661.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app273661.ThemeAttrs;

/**
 * Draws its background with the alpha given in the layout attributes.
 */
public class TransparentLinearLayout extends LinearLayout
{
   private int alpha = 255; // 0 - 255
   
   public TransparentLinearLayout(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.styleableIds);
      alpha = a.getInteger(0, 255);
      // Recycling returns the TypedArray for reuse, so it must come after the read.
      a.recycle();
   }

   @Override
   protected void dispatchDraw(Canvas canvas)
   {
      // Set again on every draw pass; a value of 128 draws the background about half opaque.
      getBackground().setAlpha(alpha);

      super.dispatchDraw(canvas);
   }
}
