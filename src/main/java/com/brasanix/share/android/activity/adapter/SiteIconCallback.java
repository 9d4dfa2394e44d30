/*
 * Receives an icon load result for one grid cell. It hands the bitmap and url to a
 * SiteIconRunnable on the adapter's handler, so the cell's views are updated on that handler's
 * thread.
 */
package com.brasanix.share.android.activity.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brasanix.sdk.model.SiteItem;
import com.brasanix.share.android.activity.util.ImageLoadCallback;

final class SiteIconCallback
  implements ImageLoadCallback
{
  final ShareSiteAdapter adapter;
  final ImageView icon;
  final SiteItem site;
  final ImageView indicator;

  SiteIconCallback(ShareSiteAdapter adapter, ImageView icon, SiteItem site, ImageView indicator)
  {
    this.adapter = adapter;
    this.icon = icon;
    this.site = site;
    this.indicator = indicator;
  }

  public final void onImageLoaded(Bitmap bitmap, String url)
  {
    this.adapter.handler.post(new SiteIconRunnable(this, bitmap, url));
  }
}
