/*
 * A plain holder for one site parsed from a server answer. Everything is fixed at construction
 * except the state, which the grid's click handlers change through setBindMark.
 */
package com.brasanix.sdk.model;

/**
 * One share site of the grid. The state is the bind mark: 1 selected, 2 bound and not selected,
 * 3 unbound.
 */
public final class SiteItem
{
  private int id;
  private int siteId;
  private String name;
  private String iconUrl;
  private int state;

  public SiteItem(int id, int siteId, String name, String iconUrl, int state)
  {
    this.id = id;
    this.siteId = siteId;
    this.name = name;
    this.iconUrl = iconUrl;
    this.state = state;
  }

  public final int getId()
  {
    return this.id;
  }

  /** The id of the site set the item belongs to; the database keeps a row per site set. */
  public final int getSiteId()
  {
    return this.siteId;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getIconUrl()
  {
    return this.iconUrl;
  }

  public final int getState()
  {
    return this.state;
  }

  /**
   * Stores the mark without checking it; SiteClickListener passes 3 - state, which swaps 1 and 2.
   */
  public final void setBindMark(int mark)
  {
    this.state = mark;
  }
}
