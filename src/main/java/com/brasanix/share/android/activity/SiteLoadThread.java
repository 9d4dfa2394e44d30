/*
 * Calls SyncServiceImpl.loadSites on a worker thread and posts a non-null result to the screen's
 * handler, where SiteLoadResultRunnable installs it.
 */
package com.brasanix.share.android.activity;

import com.brasanix.sdk.service.impl.SyncServiceImpl;

import java.util.List;

/**
 * Fetches the user's sites off the main thread; the grid gets them through the screen's handler.
 * When the fetch fails the grid stays empty.
 */
final class SiteLoadThread extends Thread
{
  final MCShareAppActivity activity;

  SiteLoadThread(MCShareAppActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    List sites = new SyncServiceImpl(this.activity).loadSites(this.activity.userId, this.activity.baseUrl, this.activity.appKey);
    // A null result posts nothing, leaving bindSites as the empty list the screen started with.
    if (sites != null)
      this.activity.handler.post(new SiteLoadResultRunnable(this, sites));
  }
}
