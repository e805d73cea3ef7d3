/*
 * Plain holder for one module entry of the config (name, url, type, icon, and CSS and JS
 * snippets), filled by ConfigReader.parseModules from the entry's fields object.
 */
package com.cyvotia.app273661.config;

public final class Module
{
  private String name;
  /**
   * Holds only the last path segment of the config's icon value, not the full path.
   */
  private String icon;
  private String url;
  private String type;
  private String cssSnippet;
  private String jsSnippet;

  public final String getName()
  {
    return this.name;
  }

  public final String getIcon()
  {
    return this.icon;
  }

  public final void setName(String _name)
  {
    this.name = _name;
  }

  public final void setIcon(String _icon)
  {
    this.icon = _icon;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final void setUrl(String _url)
  {
    this.url = _url;
  }

  public final String getType()
  {
    return this.type;
  }

  public final void setType(String _type)
  {
    this.type = _type;
  }

  public final String getCssSnippet()
  {
    return this.cssSnippet;
  }

  public final void setCssSnippet(String snippet)
  {
    this.cssSnippet = snippet;
  }

  public final String getJsSnippet()
  {
    return this.jsSnippet;
  }

  public final void setJsSnippet(String snippet)
  {
    this.jsSnippet = snippet;
  }
}
