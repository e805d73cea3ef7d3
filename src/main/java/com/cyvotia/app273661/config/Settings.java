/*
 * A process-wide properties store read once from the app.conf asset. Until load runs the
 * properties are empty, so every getter returns its fallback, and later load calls do nothing.
 * getFloat, getInt and getLong parse the raw string and throw NumberFormatException on a malformed
 * value.
 */
package com.cyvotia.app273661.config;

import android.content.Context;

import com.cyvotia.app273661.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Settings
{
  private static final Settings instance = new Settings();
  private final Properties properties = new Properties();
  private boolean loaded = false;

  public static final Settings getInstance()
  {
    return instance;
  }

  /**
   * Falls back to defaultValue whenever StringUtils.isEmpty reports the value as empty. The
   * one-argument form returns the raw value instead.
   */
  public final String getString(String input, String defaultValue)
  {
    String value = this.properties.getProperty(input);
    if (StringUtils.isEmpty(value))
    {
      return defaultValue;
    }
    return value;
  }

  public final String getString(String input)
  {
    return this.properties.getProperty(input);
  }

  public final float getFloat(String input)
  {
    String value = getString(input);
    if (value == null)
    {
      return 0.0f;
    }
    return Float.parseFloat(value);
  }

  public final int getInt(String input, int defaultValue)
  {
    String value = getString(input);
    if (value == null)
    {
      return defaultValue;
    }
    return Integer.parseInt(value);
  }

  public final long getLong(String input, long defaultValue)
  {
    String value = getString(input);
    if (value == null)
    {
      return defaultValue;
    }
    return Long.parseLong(value);
  }

  /**
   * A missing key counts as true. Any present value other than a case-insensitive "true" gives
   * false.
   */
  public final boolean getBoolean(String input)
  {
    String value = getString(input);
    if (value == null)
    {
      return true;
    }
    return Boolean.parseBoolean(value);
  }

  /**
   * Synchronized together with the loaded flag, so concurrent callers read the file once. If
   * opening or reading throws, loaded stays false and a later call retries.
   */
  public final synchronized void load(Context context) throws IOException
  {
    if (!this.loaded)
    {
      InputStream stream = null;
      try
      {
        stream = context.getAssets().open("app.conf");
        this.properties.load(stream);
      }
      finally
      {
        if (stream != null)
        {
          stream.close();
        }
      }
      this.loaded = true;
    }
  }
}
