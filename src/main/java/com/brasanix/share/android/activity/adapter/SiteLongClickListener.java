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

  SiteLongClickListener(ShareSiteAdapter paramShareSiteAdapter, SiteItem paramSiteItem, MCShareAppActivity paramMCShareAppActivity, ImageView paramImageView1, ImageView paramImageView2)
  {
    this.adapter = paramShareSiteAdapter;
    this.site = paramSiteItem;
    this.session = paramMCShareAppActivity;
    this.siteButton = paramImageView1;
    this.indicator = paramImageView2;
  }

  public final boolean onLongClick(View paramView)
  {
    if (this.site.getState() == 3)
      return false;
    new BindThread(new ShareBindHolder(this)).start();
    return true;
  }
}
