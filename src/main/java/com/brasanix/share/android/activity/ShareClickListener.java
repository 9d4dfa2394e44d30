package com.brasanix.share.android.activity;

import android.view.View;

/**
 * The share button shares the text to the selected sites.
 */
final class ShareClickListener
  implements View.OnClickListener
{
  final MCShareAppActivity activity;

  ShareClickListener(MCShareAppActivity paramMCShareAppActivity)
  {
    this.activity = paramMCShareAppActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.share();
  }
}
