package com.brasanix.share.android.activity.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brasanix.sdk.model.SiteItem;
import com.brasanix.share.android.activity.util.ImageLoadCallback;

/**
 * This hands the loaded icon to the adapter's handler, so the views change on that handler's
 * thread.
 */
final class SiteIconCallback
  implements ImageLoadCallback
{
  final ShareSiteAdapter adapter;
  final ImageView icon;
  final SiteItem site;
  final ImageView indicator;

  SiteIconCallback(ShareSiteAdapter paramShareSiteAdapter, ImageView paramImageView1, SiteItem paramSiteItem, ImageView paramImageView2)
  {
    this.adapter = paramShareSiteAdapter;
    this.icon = paramImageView1;
    this.site = paramSiteItem;
    this.indicator = paramImageView2;
  }

  public final void onImageLoaded(Bitmap paramBitmap, String paramString)
  {
    // The bitmap may be null or recycled. SiteIconRunnable handles both cases.
    this.adapter.handler.post(new SiteIconRunnable(this, paramBitmap, paramString));
  }
}
