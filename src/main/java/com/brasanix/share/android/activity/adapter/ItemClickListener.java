/*
 * Replays each cell click on the site button with performClick, so whatever listener the button
 * has decides what the click does.
 */
package com.brasanix.share.android.activity.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * A click on the cell around the site button counts as a click on the button.
 */
final class ItemClickListener
  implements View.OnClickListener
{
  final ImageView siteButton;

  ItemClickListener(ShareSiteAdapter adapter, ImageView siteButton)
  {
    this.siteButton = siteButton;
  }

  public final void onClick(View view)
  {
    this.siteButton.performClick();
  }
}
