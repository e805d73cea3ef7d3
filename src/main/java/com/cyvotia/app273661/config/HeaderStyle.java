/*
 * Holds the colors and the header image flag parsed from the config, and applies the header to an
 * activity's title views. ConfigReader.parseStyle sets the fields. applyToActivity reads only
 * hasHeaderImage and headerBg: it chooses between the title text and the bundled header image, or
 * hides both in landscape.
 */
package com.cyvotia.app273661.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app273661.R;

public final class HeaderStyle
{
  private int headerBg;
  private int sectionHeaderBg;
  private int headerTitleBg;
  private int rowDescColor;
  private int rowTitleColor;
  private String colorName;
  private String headerImage;
  private boolean hasHeaderImage;

  /**
   * These defaults only last for a style built without parseStyle, which overwrites every color
   * and colorName.
   */
  public HeaderStyle()
  {
    // Black matches the "#000000" name.
    this.headerBg = Color.WHITE;
    this.sectionHeaderBg = Color.WHITE;
    this.headerTitleBg = Color.BLACK;
    this.rowDescColor = Color.BLACK;
    this.rowTitleColor = Color.BLACK;
    this.colorName = "#000000";
    this.hasHeaderImage = false;
  }

  public final void setHeaderBg(int headerBg)
  {
    this.headerBg = headerBg;
  }

  public final void setSectionHeaderBg(int sectionHeaderBg)
  {
    this.sectionHeaderBg = sectionHeaderBg;
  }

  public final void setHeaderTitleBg(int headerTitleBg)
  {
    this.headerTitleBg = headerTitleBg;
  }

  public final int getRowDescColor()
  {
    return this.rowDescColor;
  }

  public final void setRowDescColor(int rowDescColor)
  {
    this.rowDescColor = rowDescColor;
  }

  public final int getRowTitleColor()
  {
    return this.rowTitleColor;
  }

  public final void setRowTitleColor(int rowTitleColor)
  {
    this.rowTitleColor = rowTitleColor;
  }

  public final String getColorName()
  {
    return this.colorName;
  }

  public final void setColorName(String colorName)
  {
    this.colorName = colorName;
  }

  public final void setHasHeaderImage(boolean hasHeaderImage)
  {
    this.hasHeaderImage = hasHeaderImage;
  }

  public final void setHeaderImage(String headerImage)
  {
    this.headerImage = headerImage;
  }

  /**
   * Needs a layout with views whose ids are titletext and titleimage, because the calls below use
   * the results of findViewById directly. Landscape hides the whole header and makes the window
   * fullscreen. Portrait shows either the bundled header drawable, when hasHeaderImage is set, or
   * modName as text on headerBg. The stored headerImage string is not used here.
   */
  public final void applyToActivity(Activity activity, String modName)
  {
    TextView tv = (TextView) activity.findViewById(R.id.titletext);
    ImageView iv = (ImageView) activity.findViewById(R.id.titleimage);

    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      iv.setVisibility(View.GONE);
      tv.setVisibility(View.GONE);
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    else
    {
      if (this.hasHeaderImage)
      {
        tv.setVisibility(View.GONE);
        iv.setImageResource(R.drawable.header);
        iv.setVisibility(View.VISIBLE);
      }
      else
      {
        iv.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(modName);
        tv.setBackgroundColor(this.headerBg);
      }
    }
  }
}
