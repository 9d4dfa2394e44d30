package com.brasanix.share.android.activity;

import com.brasanix.share.android.activity.adapter.ShareSiteAdapter;

import java.util.List;

final class SiteLoadResultRunnable
  implements Runnable
{
  final SiteLoadThread parent;
  final List sites;

  SiteLoadResultRunnable(SiteLoadThread paramSiteLoadThread, List paramList)
  {
    this.parent = paramSiteLoadThread;
    this.sites = paramList;
  }

  public final void run()
  {
    MCShareAppActivity localMCShareAppActivity = this.parent.activity;
    localMCShareAppActivity.bindSites = this.sites;
    localMCShareAppActivity.grid.setAdapter(new ShareSiteAdapter(localMCShareAppActivity, this.sites, localMCShareAppActivity.userId, localMCShareAppActivity.handler));
  }
}
