package com.brasanix.sdk.model;

/**
 * A stored row of the site database, seen through its site data (JSON).
 */
public final class SiteInfo
{
  private String data;

  public SiteInfo(String paramString)
  {
    this.data = paramString;
  }

  public final String getData()
  {
    return this.data;
  }
}
