/*
 * On the main thread, makes the loaded list the screen's bindSites and shows it through a new
 * ShareSiteAdapter, so the grid and share work on the same list object.
 */
package com.brasanix.share.android.activity;

import com.brasanix.share.android.activity.adapter.ShareSiteAdapter;

import java.util.List;

final class SiteLoadResultRunnable
  implements Runnable
{
  final SiteLoadThread parent;
  final List sites;

  SiteLoadResultRunnable(SiteLoadThread parent, List sites)
  {
    this.parent = parent;
    this.sites = sites;
  }

  public final void run()
  {
    MCShareAppActivity activity = this.parent.activity;
    activity.bindSites = this.sites;
    activity.grid.setAdapter(new ShareSiteAdapter(activity, this.sites, activity.userId, activity.handler));
  }
}
