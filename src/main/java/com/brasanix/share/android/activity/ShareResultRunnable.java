/*
 * Runs on the screen's handler after a ShareThread finishes and writes the outcome into the answer
 * view.
 */
package com.brasanix.share.android.activity;

import com.brasanix.share.android.activity.util.ResourceUtil;

final class ShareResultRunnable
  implements Runnable
{
  final ShareThread parent;
  final String answer;

  ShareResultRunnable(ShareThread parent, String answer)
  {
    this.parent = parent;
    this.answer = answer;
  }

  /** No answer (the server could not be reached): the failure text. */
  public final void run()
  {
    // setText with an int takes a string resource id. A non-null answer, even an empty one, is
    // shown exactly as received.
    if (this.answer == null)
      this.parent.activity.answer.setText(ResourceUtil.getResourceId(this.parent.activity, "string", "mc_share_fail"));
    else
      this.parent.activity.answer.setText(this.answer);
  }
}
