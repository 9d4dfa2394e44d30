package com.brasanix.share.android.activity;

import android.content.Intent;

import com.brasanix.sdk.service.impl.SyncServiceImpl;

/**
 * Sends the share off the main thread; the server's answer is shown through the screen's handler.
 */
final class ShareThread extends Thread
{
  final MCShareAppActivity activity;
  final String ids;
  final String content;

  ShareThread(MCShareAppActivity paramMCShareAppActivity, String paramString1, String paramString2)
  {
    this.activity = paramMCShareAppActivity;
    this.ids = paramString1;
    this.content = paramString2;
  }

  public final void run()
  {
    Intent localIntent = this.activity.getIntent();
    String str = new SyncServiceImpl(this.activity).shareToWeibo(this.activity.userId, this.content, localIntent.getStringExtra("picPath"), this.ids, localIntent.getStringExtra("shareUrl"), this.activity.appKey, this.activity.baseUrl);
    this.activity.handler.post(new ShareResultRunnable(this, str));
  }
}
