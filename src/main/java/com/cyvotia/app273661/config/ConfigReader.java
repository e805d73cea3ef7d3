/*
 * Turns a JSON config stream into an AppConfig. Subclasses supply open and release. loadConfig
 * calls open, reads the stream as UTF-8 text, parses it and fills the config. It then calls
 * release in a finally block with the stream and the parsed JSON, which is null if reading or
 * parsing failed. init is an empty hook that loadConfig does not call, so callers must call it
 * first when a subclass needs it. parseStyle and parseModules turn sections of the JSON into
 * HeaderStyle and Module objects.
 */
package com.cyvotia.app273661.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app273661.util.StreamUtils;
import com.cyvotia.app273661.util.StringUtils;
import com.cyvotia.app273661.error.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigReader
{
  public abstract InputStream open(Context context) throws IOException;

  public abstract void release(Context context, InputStream stream, JSONObject json) throws IOException;

  /**
   * No-op by default. LocalConfigSource overrides it to build the file path and URL that its open
   * needs.
   */
  public void init(Context context)
  {
  }

  public final AppConfig loadConfig(Context context) throws IOException, JSONException
  {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    AppConfig config = new AppConfig();
    config.setDeviceId(tm.getDeviceId());

    JSONObject jsonObject = null;
    InputStream stream = null;
    try
    {
      stream = open(context);
      String text = StreamUtils.readText(stream, "UTF-8");
      jsonObject = new JSONObject(text);
      // Required keys are application with pk and display_name, cyvotia_host, configuration with
      // all color fields, build.pk and modules. Any missing one throws JSONException. splash_url,
      // ad_tag, ad_type and header_image are optional.
      JSONObject appJson = jsonObject.getJSONObject("application");
      config.setHost(jsonObject.getString("cyvotia_host").trim());
      // pk is stored as a string in the JSON and is trimmed before parsing. A non-numeric value
      // throws NumberFormatException out of loadConfig.
      config.setPk(Integer.parseInt(appJson.getString("pk").trim()));
      config.setDisplayName(appJson.getString("display_name").trim());
      JSONObject configJson = jsonObject.getJSONObject("configuration");
      config.setStyle(parseStyle(configJson));
      // Each optional key gets its own try, so a missing one leaves only that field null and does
      // not stop the rest of the load.
      try
      {
        config.setSplashUrl(appJson.getString("splash_url"));
      }
      catch (JSONException e)
      { /* Ignore */
      }

      try
      {
        config.setAdTag(configJson.getString("ad_tag"));
      }
      catch (JSONException e)
      { /* Ignore */
      }
      try
      {
        config.setAdType(configJson.getString("ad_type"));
      }
      catch (JSONException e)
      { /* Ignore */
      }
      config.setBuildPk(jsonObject.getJSONObject("build").getString("pk").trim());

      Map modules = parseModules(jsonObject);
      config.setModules(modules);

      // LinkedHashMap keeps insertion order, so the primary module is the first one parsed without
      // error. With no modules it stays null.
      if (modules.size() > 0)
      {
        config.setPrimaryModule((Module) modules.values().iterator().next());
      }
    }
    finally
    {
      release(context, stream, jsonObject);
    }
    return config;
  }

  /**
   * Each color is built from three string fields, trimmed and parsed, then packed by Color.rgb.
   * The row title color also sets colorName; for example, red 255, green 128 and blue 0 give
   * "rgb(255,128,0)". A missing color key throws JSONException and a non-numeric one throws
   * NumberFormatException, so the whole load fails.
   */
  private static HeaderStyle parseStyle(JSONObject configJson) throws JSONException
  {
    HeaderStyle style = new HeaderStyle();
    style.setHeaderBg(Color.rgb(Integer.parseInt(configJson.getString("header_bg_red").trim()), Integer.parseInt(configJson.getString("header_bg_green").trim()), Integer.parseInt(configJson.getString("header_bg_blue").trim())));
    style.setHeaderTitleBg(Color.rgb(Integer.parseInt(configJson.getString("header_title_bg_red").trim()), Integer.parseInt(configJson.getString("header_title_bg_green").trim()), Integer.parseInt(configJson.getString("header_title_bg_blue").trim())));
    style.setSectionHeaderBg(Color.rgb(Integer.parseInt(configJson.getString("section_header_bg_red").trim()), Integer.parseInt(configJson.getString("section_header_bg_green").trim()), Integer.parseInt(configJson.getString("section_header_bg_blue").trim())));
    style.setRowDescColor(Color.rgb(Integer.parseInt(configJson.getString("row_desc_red").trim()), Integer.parseInt(configJson.getString("row_desc_green").trim()), Integer.parseInt(configJson.getString("row_desc_blue").trim())));
    int red = Integer.parseInt(configJson.getString("row_title_red").trim());
    int green = Integer.parseInt(configJson.getString("row_title_green").trim());
    int blue = Integer.parseInt(configJson.getString("row_title_blue").trim());
    style.setRowTitleColor(Color.rgb(red, green, blue));
    style.setColorName("rgb(" + red + "," + green + "," + blue + ")");
    String headerImage = null;
    try
    {
      headerImage = configJson.getString("header_image");
    }
    catch (JSONException e)
    { /* Ignore */
    }
    boolean hasHeaderImage;

    // hasHeaderImage is true only when header_image is present and StringUtils.isEmptyOrNull does
    // not call it empty. Otherwise the style's headerImage stays unset.
    if (!StringUtils.isEmptyOrNull(headerImage))
    {
      hasHeaderImage = true;
      style.setHeaderImage(headerImage);
    }
    else
    {
      hasHeaderImage = false;
    }

    style.setHasHeaderImage(hasHeaderImage);
    return style;
  }

  /**
   * Any exception while reading one entry is reported and that entry is skipped, so one bad entry
   * does not drop the others. The modules array itself is required. Because modules are keyed by
   * url, a repeated url keeps only the last module.
   */
  private static Map parseModules(JSONObject jsonObject) throws JSONException
  {
    JSONArray moduleArray = jsonObject.getJSONArray("modules");
    int len = moduleArray.length();

    Map modules = new LinkedHashMap();
    for (int i = 0; i < len; i++)
    {
      try
      {
        JSONObject modObj = moduleArray.getJSONObject(i);
        JSONObject fields = modObj.getJSONObject("fields");
        String name = optString(fields, "name");
        String url = optString(fields, "url");
        String type = optString(fields, "type");
        String css = optString(fields, "css_snippet");
        String js = optString(fields, "js_snippet");
        String iconPath = optString(fields, "icon");
        if (iconPath != null)
        {
          iconPath = iconPath.toString();
        }
        // Keeps only the last path segment as the icon name; for example, "images/icons/home.png"
        // gives "home.png".
        String[] parts = iconPath.split("/");
        String iconName = null;
        if (parts.length > 0)
        {
          iconName = parts[parts.length - 1];
          iconName = iconName.substring(0, iconName.length());
        }
        Module module = new Module();
        module.setIcon(iconName);
        module.setUrl(url);
        module.setName(name);
        module.setType(type);
        module.setCssSnippet(css);
        module.setJsSnippet(js);
        modules.put(url, module);
      }
      catch (Exception e)
      {
        ErrorReporter.reportException(e);
      }
    }
    return modules;
  }

  /**
   * Returns any value through toString, so numbers come back as text. A null object or a missing
   * key gives null instead of throwing.
   */
  private static String optString(JSONObject o, String key)
  {
    if (o == null)
    {
      return null;
    }
    try
    {
      Object value = o.get(key);
      if (value != null)
      {
        return value.toString();
      }
    }
    catch (JSONException e)
    {
    }
    return null;
  }
}
