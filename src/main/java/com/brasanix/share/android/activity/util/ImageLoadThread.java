/*
 * Downloads one icon on its own thread and decodes it with BitmapFactory. It stores an immutable
 * copy in the cache under 320x480, and always calls the callback, with null on any failure.
 */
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

  ImageLoadThread(String url, BitmapCache cache, ImageLoadCallback callback)
  {
    this.url = url;
    this.cache = cache;
    this.callback = callback;
  }

  public final void run()
  {
    Bitmap bitmap = null;
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(this.url).openConnection();
      // Only a 200 answer is decoded, and other statuses leave bitmap null; decodeStream itself
      // also returns null for data it can't decode.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
      {
        InputStream in = connection.getInputStream();
        bitmap = BitmapFactory.decodeStream(in);
        in.close();
      }
      connection.disconnect();
    }
    catch (IOException e)
    {
    }
    if (bitmap != null)
      this.cache.put(this.url, "320x480", bitmap.copy(bitmap.getConfig(), false));
    this.callback.onImageLoaded(bitmap, this.url);
  }
}
