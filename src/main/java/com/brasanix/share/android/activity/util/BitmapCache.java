/*
 * Holds icons in one process-wide Hashtable keyed by url, "@" and size; for example, icon url u at
 * size 320x480 has the key u@320x480.
 */
package com.brasanix.share.android.activity.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Hashtable;

/**
 * The loaded icons in memory, by url and the screen size ("320x480") they were loaded for.
 */
public final class BitmapCache
{
  private static BitmapCache instance;
  /**
   * Hashtable's methods are synchronized, so loader threads and the main thread can put and get at
   * the same time.
   */
  private Hashtable bitmaps = new Hashtable();

  public static synchronized BitmapCache getInstance(Context context)
  {
    if (instance == null)
      instance = new BitmapCache();
    return instance;
  }

  public final Bitmap get(String url, String size)
  {
    return (Bitmap)this.bitmaps.get(url + "@" + size);
  }

  public final void put(String url, String size, Bitmap bitmap)
  {
    this.bitmaps.put(url + "@" + size, bitmap);
  }
}
