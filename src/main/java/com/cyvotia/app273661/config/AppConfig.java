/*
 * Holds the settings parsed from the app's JSON config: host, app key and name, build key, ad
 * fields, splash URL, header style, device id and the modules. Getters are public and setters
 * protected, so only code in this package, such as ConfigReader.loadConfig, or a subclass fills an
 * instance.
 */
package com.cyvotia.app273661.config;

import java.util.Map;

public final class AppConfig
{
  /**
   * Module objects keyed by each module's url, in the order the JSON lists them. A later module
   * with the same url replaces the earlier one's value but keeps its slot.
   */
  private Map modules;
  /**
   * The first value of modules, or null when no module was parsed.
   */
  private Module primaryModule;

  private HeaderStyle style;
  private String displayName;
  private int pk;
  /**
   * Starts as an empty string, unlike the other strings, which start null. A config that never had
   * setBuildPk called still returns non-null here.
   */
  private String buildPk = "";
  private String deviceId;
  private String host;
  private String adType;
  private String adTag;
  private String splashUrl;

  public final HeaderStyle getStyle()
  {
    return this.style;
  }

  protected final void setStyle(HeaderStyle _style)
  {
    this.style = _style;
  }

  public final Module getPrimaryModule()
  {
    return this.primaryModule;
  }

  protected final void setPrimaryModule(Module mod)
  {
    this.primaryModule = mod;
  }

  public final String getDisplayName()
  {
    return this.displayName;
  }

  protected final void setDisplayName(String _displayName)
  {
    this.displayName = _displayName;
  }

  public final int getPk()
  {
    return this.pk;
  }

  protected final void setPk(int _pk)
  {
    this.pk = _pk;
  }

  public final String getBuildPk()
  {
    return this.buildPk;
  }

  protected final void setBuildPk(String _buildPk)
  {
    this.buildPk = _buildPk;
  }

  public final String getDeviceId()
  {
    return this.deviceId;
  }

  protected final void setDeviceId(String _deviceId)
  {
    this.deviceId = _deviceId;
  }

  public final String getHost()
  {
    return this.host;
  }

  protected final void setHost(String _host)
  {
    this.host = _host;
  }

  public final String getAdType()
  {
    return this.adType;
  }

  protected final void setAdType(String _adType)
  {
    this.adType = _adType;
  }

  public final String getAdTag()
  {
    return this.adTag;
  }

  protected final void setAdTag(String _adTag)
  {
    this.adTag = _adTag;
  }

  public final Map getModules()
  {
    return this.modules;
  }

  protected final void setModules(Map _modules)
  {
    this.modules = _modules;
  }

  public final String getSplashUrl()
  {
    return this.splashUrl;
  }

  protected final void setSplashUrl(String _splashUrl)
  {
    this.splashUrl = _splashUrl;
  }
}
