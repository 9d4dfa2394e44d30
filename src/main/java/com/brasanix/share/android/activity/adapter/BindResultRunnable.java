/*
 * Shows the result of an unbind request on the thread of the adapter's handler, after BindThread
 * has posted it from its worker thread. On success it shows a toast, sets the site's bind mark to
 * 3, pushes the site into the session's bind and all-site lists, and restyles its button. On
 * failure it only shows the failure toast.
 */
package com.brasanix.share.android.activity.adapter;

import android.widget.Toast;

import com.brasanix.share.android.activity.util.ResourceUtil;

final class BindResultRunnable
  implements Runnable
{
  final BindThread parent;
  final boolean succeeded;

  BindResultRunnable(BindThread parent, boolean succeeded)
  {
    this.parent = parent;
    this.succeeded = succeeded;
  }

  public final void run()
  {
    if (this.succeeded)
    {
      Toast.makeText(this.parent.holder.info.adapter.context, ResourceUtil.getResourceId(this.parent.holder.info.adapter.context, "string", "mc_share_unbind_succ"), Toast.LENGTH_LONG).show();
      // The mark is set before both session updates, so each update receives the site already
      // carrying mark 3.
      this.parent.holder.info.site.setBindMark(3);
      this.parent.holder.info.session.getInstance().updateBindSites(this.parent.holder.info.site);
      this.parent.holder.info.session.getInstance().updateAllSites(this.parent.holder.info.site);
      ShareSiteAdapter.applySiteState(this.parent.holder.info.site, this.parent.holder.info.siteButton, this.parent.holder.info.indicator);
      return;
    }
    Toast.makeText(this.parent.holder.info.adapter.context, ResourceUtil.getResourceId(this.parent.holder.info.adapter.context, "string", "mc_share_unbind_fail"), Toast.LENGTH_LONG).show();
  }
}
