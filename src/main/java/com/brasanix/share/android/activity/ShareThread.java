/*
 * Runs SyncServiceImpl.shareToWeibo on a worker thread. It passes the screen's user, app key and
 * base URL, the chosen ids and text, and the optional picture path and share URL read from the
 * launch intent. It then posts the answer back to the screen.
 */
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

  ShareThread(MCShareAppActivity activity, String ids, String content)
  {
    this.activity = activity;
    this.ids = ids;
    this.content = content;
  }

  public final void run()
  {
    Intent intent = this.activity.getIntent();
    String answer = new SyncServiceImpl(this.activity).shareToWeibo(this.activity.userId, this.content, intent.getStringExtra("picPath"), this.ids, intent.getStringExtra("shareUrl"), this.activity.appKey, this.activity.baseUrl);
    // Posting the answer to the handler, rather than touching the view here, keeps the view update
    // on the main thread.
    this.activity.handler.post(new ShareResultRunnable(this, answer));
  }
}
