package com.brasanix.share.android.activity;

final class ShareResultRunnable
  implements Runnable
{
  final ShareThread parent;
  final String answer;

  ShareResultRunnable(ShareThread paramShareThread, String paramString)
  {
    this.parent = paramShareThread;
    this.answer = paramString;
  }

  public final void run()
  {
    this.parent.activity.answer.setText(this.answer);
  }
}
