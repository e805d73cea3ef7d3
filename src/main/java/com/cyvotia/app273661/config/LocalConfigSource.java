/*
 * Builds on the asset reader with a local file and a server download. init builds the local file
 * path and the server URL, and open chooses the source. release closes the stream and, when the
 * answer came from the server and parsed, writes the JSON to the local file. setHttpClient, and
 * setMaxAgeMinutes for the local copy, must be called before open.
 */
package com.cyvotia.app273661.config;

import android.content.Context;

import com.cyvotia.app273661.cache.ResultMessages;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.net.DownloadResult;
import com.cyvotia.app273661.net.Downloader;
import com.cyvotia.app273661.lifecycle.MonitorModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Tries a fresh local copy, then the server, then the bundled asset. A config parsed from the
 * server's answer is saved to local storage.
 */
public final class LocalConfigSource extends AssetConfigSource
{
  private Downloader httpClient;
  private String rootUrl;
  private String buildId;

  private String filePath;
  private String remoteUrl;

  /**
   * Is -1 by default, and open uses the local file only when this is above zero. Without
   * setMaxAgeMinutes, every load asks the server.
   */
  private long maxAgeMinutes = -1;

  /**
   * Set when open returns the server's stream. release saves JSON only while it is set.
   */
  private boolean fromServer;

  public LocalConfigSource(String _assetName, String _rootUrl, String _buildId)
  {
    super(_assetName);
    this.rootUrl = _rootUrl;
    this.buildId = _buildId;
  }

  @Override
  public final void init(Context context)
  {
    super.init(context);
    // The local copy lives in the app's files directory under the same name as the asset.
    this.filePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
    // For example, a root R and build id 42 with no config.url.root setting give R +
    // "/app_manager/edit_app/mashup/get_app_config/?build=42".
    this.remoteUrl = this.rootUrl + Settings.getInstance().getString("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + this.buildId;
  }

  @Override
  public final InputStream open(Context context) throws IOException
  {
    try
    {
      MonitorModule.getMonitor().debug("Checking local file path for config: " + this.filePath);
      File file = new File(this.filePath);
      // The local copy counts as fresh while its age in milliseconds is below the limit. With 30
      // minutes the limit is 30 * 60 * 1000 = 1,800,000 ms.
      if (file.exists() && this.maxAgeMinutes > 0 && System.currentTimeMillis() - file.lastModified() < (this.maxAgeMinutes * 60 * 1000))
      {
        MonitorModule.getMonitor().debug("Using local file path for config: " + this.filePath);
        return new FileInputStream(file);
      }

      MonitorModule.getMonitor().debug("Checking remote file path for config: " + this.remoteUrl);
      // Any exception in this block, including one from an unset httpClient or a failed download,
      // is reported, and the code falls through to the bundled asset.
      DownloadResult result = this.httpClient.fetch(this.remoteUrl, null);
      // Only a status that passes this mask test uses the server stream. Any other status logs its
      // name and falls back to the asset.
      if ((result.status & 0x11000000) == 16777216)
      {
        MonitorModule.getMonitor().debug("Using remote file path for config: " + this.remoteUrl);
        this.fromServer = true;
        return result.stream;
      }

      MonitorModule.getMonitor().warn("Live config download failed with result [" + ResultMessages.getResultName(result.status) + "], reverting to default");
    }
    catch (Exception e)
    {
      ErrorReporter.reportException(e);
    }
    return super.open(context);
  }

  @Override
  public final void release(Context context, InputStream stream, JSONObject json) throws IOException
  {
    super.release(context, stream, json);
    // Only the server's answer is kept, so the local file's age is that of the last download.
    if (json != null && this.fromServer)
    {
      FileOutputStream outputStream = null;
      try
      {
        outputStream = new FileOutputStream(this.filePath);
        // Writes the parsed JSON as serialized again by toString, not the raw bytes received, and
        // getBytes uses the platform default charset. json is null when parsing failed, so an
        // unparsable server answer is never saved.
        outputStream.write(json.toString().getBytes());
        outputStream.flush();
      }
      finally
      {
        if (outputStream != null)
        {
          outputStream.close();
        }
      }
    }
  }

  public final void setHttpClient(Downloader _httpClient)
  {
    this.httpClient = _httpClient;
  }

  public final void setMaxAgeMinutes(long maxAge)
  {
    this.maxAgeMinutes = maxAge;
  }
}
