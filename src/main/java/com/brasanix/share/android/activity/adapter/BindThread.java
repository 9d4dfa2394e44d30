package com.brasanix.share.android.activity.adapter;

import com.brasanix.sdk.service.impl.SyncServiceImpl;
import com.brasanix.share.android.activity.util.ResourceUtil;

/**
 * The bind call does network I/O, which Android forbids on the main thread. The result is posted
 * back through the adapter handler.
 */
final class BindThread extends Thread
{
  final ShareBindHolder holder;

  BindThread(ShareBindHolder holder)
  {
    this.holder = holder;
  }

  public final void run()
  {
    // The adapter's userId goes as the user id, the site id as the mark, and the session
    // token as the token. The base URL comes from the mc_share_domain_url string resource.
    boolean succeeded = new SyncServiceImpl(this.holder.info.adapter.context).updateBindMark(this.holder.info.adapter.userId, this.holder.info.site.getId(), this.holder.info.session.getToken(), this.holder.info.adapter.context.getResources().getString(ResourceUtil.getResourceId(this.holder.info.adapter.context, "string", "mc_share_domain_url")));
    this.holder.info.adapter.handler.post(new BindResultRunnable(this, succeeded));
  }
}
