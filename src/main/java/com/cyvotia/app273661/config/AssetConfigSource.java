/*
 * Reads the JSON config from a file bundled in the app's assets, named in the constructor. release
 * only closes the stream and ignores the parsed JSON.
 */
package com.cyvotia.app273661.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigReader
{
  private String assetName;

  public AssetConfigSource(String _assetName)
  {
    this.assetName = _assetName;
  }

  protected final String getAssetName()
  {
    return this.assetName;
  }

  @Override
  public InputStream open(Context context) throws IOException
  {
    return context.getAssets().open(this.assetName);
  }

  @Override
  public void release(Context context, InputStream stream, JSONObject json) throws IOException
  {
    // stream is null when open threw before returning, because loadConfig still calls release from
    // its finally block.
    if (stream != null)
    {
      stream.close();
    }
  }
}
