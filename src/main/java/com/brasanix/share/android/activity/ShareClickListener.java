/*
 * Forwards share-button clicks to the screen's share method, which starts the share in the
 * background.
 */
package com.brasanix.share.android.activity;

import android.view.View;

/**
 * The share button shares the text to the selected sites.
 */
final class ShareClickListener
  implements View.OnClickListener
{
  final MCShareAppActivity activity;

  ShareClickListener(MCShareAppActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.share();
  }
}
