package com.brasanix.share.android.activity.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an icon off the main thread, caches a copy of it and hands it to the callback.
 */
final class ImageLoadThread extends Thread
{
  final String url;
  final BitmapCache cache;
  final ImageLoadCallback callback;

  ImageLoadThread(String paramString, BitmapCache paramBitmapCache, ImageLoadCallback paramImageLoadCallback)
  {
    this.url = paramString;
    this.cache = paramBitmapCache;
    this.callback = paramImageLoadCallback;
  }

  public final void run()
  {
    Bitmap localBitmap = null;
    try
    {
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(this.url).openConnection();
      if (localHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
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
      this.cache.put(this.url, "320x480", localBitmap.copy(localBitmap.getConfig(), false));
    this.callback.onImageLoaded(localBitmap, this.url);
  }
}
