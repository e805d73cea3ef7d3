package com.cyvotia.app273661.config;

import android.app.Activity;
import android.content.res.Configuration;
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

  public HeaderStyle()
  {
    // As Android color ints, -1 is opaque white and -16777216 opaque black, matching the "#000000"
    // name.
    this.headerBg = -1;
    this.sectionHeaderBg = -1;
    this.headerTitleBg = -16777216;
    this.rowDescColor = -16777216;
    this.rowTitleColor = -16777216;
    this.colorName = "#000000";
    this.hasHeaderImage = false;
  }

  public final void setHeaderBg(int i)
  {
    this.headerBg = i;
  }

  public final void setSectionHeaderBg(int i)
  {
    this.sectionHeaderBg = i;
  }

  public final void setHeaderTitleBg(int i)
  {
    this.headerTitleBg = i;
  }

  public final int getRowDescColor()
  {
    return this.rowDescColor;
  }

  public final void setRowDescColor(int i)
  {
    this.rowDescColor = i;
  }

  public final int getRowTitleColor()
  {
    return this.rowTitleColor;
  }

  public final void setRowTitleColor(int i)
  {
    this.rowTitleColor = i;
  }

  public final String getColorName()
  {
    return this.colorName;
  }

  public final void setColorName(String s)
  {
    this.colorName = s;
  }

  public final void setHasHeaderImage(boolean b)
  {
    this.hasHeaderImage = b;
  }

  public final void setHeaderImage(String s)
  {
    this.headerImage = s;
  }

  /**
   * Needs titletext and titleimage in the activity's layout. Landscape hides both and requests
   * full screen, and nothing here clears that flag.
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
      // Only the flag decides. The image shown is always the bundled header drawable, not the
      // stored headerImage string.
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
        // Only headerBg is applied here.
        tv.setBackgroundColor(this.headerBg);
      }
    }
  }
}
