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

  ItemClickListener(ShareSiteAdapter paramShareSiteAdapter, ImageView paramImageView)
  {
    this.siteButton = paramImageView;
  }

  public final void onClick(View paramView)
  {
    this.siteButton.performClick();
  }
}
