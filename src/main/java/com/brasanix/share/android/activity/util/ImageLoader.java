/*
 * Serves an icon from the shared BitmapCache when it is there, calling back at once on the
 * caller's thread with a fresh copy. Otherwise it starts an ImageLoadThread, which fetches the
 * icon, caches it and calls back later from its own thread.
 */
package com.brasanix.share.android.activity.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads an icon from the cache, else from its url on a thread of its own, and hands it to the
 * callback (null when it can't be had). The cache keeps a bitmap of its own under "320x480", the
 * size SiteIconRunnable looks a recycled icon up for, and hands out copies.
 */
public final class ImageLoader
{
  public static void load(String url, Context context, ImageLoadCallback callback)
  {
    BitmapCache cache = BitmapCache.getInstance(context);
    Bitmap bitmap = cache.get(url, "320x480");
    if (bitmap != null)
    {
      callback.onImageLoaded(bitmap.copy(bitmap.getConfig(), false), url);
      return;
    }
    new ImageLoadThread(url, cache, callback).start();
  }
}
