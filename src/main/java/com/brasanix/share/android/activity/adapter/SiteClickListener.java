package com.brasanix.share.android.activity.adapter;

import android.view.View;
import android.widget.ImageView;

import com.brasanix.sdk.model.SiteItem;
import com.brasanix.share.android.activity.MCShareAppActivity;

/**
 * A click selects a bound site (state 2 to 1) or deselects it (1 to 2); unbound sites stay.
 */
final class SiteClickListener
  implements View.OnClickListener
{
  final SiteItem site;
  final ImageView siteButton;
  final ImageView indicator;

  SiteClickListener(ShareSiteAdapter paramShareSiteAdapter, SiteItem paramSiteItem, MCShareAppActivity paramMCShareAppActivity, ImageView paramImageView1, ImageView paramImageView2)
  {
    this.site = paramSiteItem;
    this.siteButton = paramImageView1;
    this.indicator = paramImageView2;
  }

  public final void onClick(View paramView)
  {
    int i = this.site.getState();
    if ((i != 1) && (i != 2))
      return;
    this.site.setBindMark(3 - i);
    // Before its icon has come the button has no background; the icon's runnable applies the state.
    if (this.siteButton.getBackground() != null)
      ShareSiteAdapter.applySiteState(this.site, this.siteButton, this.indicator);
  }
}
