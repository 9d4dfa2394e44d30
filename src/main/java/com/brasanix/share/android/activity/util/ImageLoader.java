package com.brasanix.share.android.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an icon from the cache, else from its url on a thread of its own, and hands it to the
 * callback (null when it can't be had).
 */
public final class ImageLoader
{
  public static void load(final String paramString, Context paramContext, final ImageLoadCallback paramImageLoadCallback)
  {
    final BitmapCache localBitmapCache = BitmapCache.getInstance(paramContext);
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    final String str = localDisplayMetrics.widthPixels + "x" + localDisplayMetrics.heightPixels;
    Bitmap localBitmap = localBitmapCache.get(paramString, str);
    if (localBitmap != null)
    {
      paramImageLoadCallback.onImageLoaded(localBitmap, paramString);
      return;
    }
    new Thread()
    {
      public final void run()
      {
        Bitmap localBitmap = null;
        try
        {
          HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(paramString).openConnection();
          if (localHttpURLConnection.getResponseCode() == 200)
          {
            InputStream localInputStream = localHttpURLConnection.getInputStream();
            localBitmap = BitmapFactory.decodeStream(localInputStream);
            localInputStream.close();
          }
          localHttpURLConnection.disconnect();
        }
        catch (IOException localIOException)
        {
        }
        if (localBitmap != null)
          localBitmapCache.put(paramString, str, localBitmap);
        paramImageLoadCallback.onImageLoaded(localBitmap, paramString);
      }
    }.start();
  }
}
