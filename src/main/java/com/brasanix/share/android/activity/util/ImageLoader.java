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
  public static void load(String paramString, Context paramContext, ImageLoadCallback paramImageLoadCallback)
  {
    BitmapCache localBitmapCache = BitmapCache.getInstance(paramContext);
    Bitmap localBitmap = localBitmapCache.get(paramString, "320x480");
    if (localBitmap != null)
    {
      paramImageLoadCallback.onImageLoaded(localBitmap.copy(localBitmap.getConfig(), false), paramString);
      return;
    }
    new ImageLoadThread(paramString, localBitmapCache, paramImageLoadCallback).start();
  }
}
