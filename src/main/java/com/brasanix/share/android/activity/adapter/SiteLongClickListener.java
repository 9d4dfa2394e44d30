/*
 * On a long click on a bound or selected site, starts an unbind. It hands itself, wrapped in a
 * ShareBindHolder, to a BindThread, so the thread has the site, adapter, session and views.
 */
package com.brasanix.share.android.activity.adapter;

import android.view.View;
import android.widget.ImageView;

import com.brasanix.sdk.model.SiteItem;
import com.brasanix.share.android.activity.MCShareAppActivity;

/**
 * A long click on a bound site unbinds it on a BindThread; unbound sites (state 3) ignore it.
 */
final class SiteLongClickListener
  implements View.OnLongClickListener
{
  final ShareSiteAdapter adapter;
  final SiteItem site;
  final MCShareAppActivity session;
  final ImageView siteButton;
  final ImageView indicator;

  SiteLongClickListener(ShareSiteAdapter adapter, SiteItem site, MCShareAppActivity session, ImageView siteButton, ImageView indicator)
  {
    this.adapter = adapter;
    this.site = site;
    this.session = session;
    this.siteButton = siteButton;
    this.indicator = indicator;
  }

  public final boolean onLongClick(View view)
  {
    if (this.site.getState() == 3)
      return false;
    new BindThread(new ShareBindHolder(this)).start();
    // Returning true consumes the long click, so no ordinary click follows on release; false for
    // state 3 lets the view handle the touch as usual.
    return true;
  }
}
