/*
 * Wraps the data column of a site row as SiteDatabase.getSite reads it; the string is null when
 * the row has no data.
 */
package com.brasanix.sdk.model;

/**
 * A stored row of the site database, seen through its site data (JSON).
 */
public final class SiteInfo
{
  private String data;

  public SiteInfo(String data)
  {
    this.data = data;
  }

  public final String getData()
  {
    return this.data;
  }
}
