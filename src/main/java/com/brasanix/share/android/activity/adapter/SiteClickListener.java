/*
 * Toggles a site between selected and bound on each click. It redraws the button through
 * ShareSiteAdapter.applySiteState once the icon has arrived.
 */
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

  SiteClickListener(ShareSiteAdapter adapter, SiteItem site, MCShareAppActivity activity, ImageView siteButton, ImageView indicator)
  {
    this.site = site;
    this.siteButton = siteButton;
    this.indicator = indicator;
  }

  public final void onClick(View view)
  {
    int state = this.site.getState();
    // States other than 1 and 2 are ignored: 3 (unbound), or 0 from an answer without a state.
    if ((state != 1) && (state != 2))
      return;
    // Example: 3 - 1 = 2 and 3 - 2 = 1, so the two marks swap.
    this.site.setBindMark(3 - state);
    // Before its icon has come the button has no background; the icon's runnable applies the state.
    if (this.siteButton.getBackground() != null)
      ShareSiteAdapter.applySiteState(this.site, this.siteButton, this.indicator);
  }
}
