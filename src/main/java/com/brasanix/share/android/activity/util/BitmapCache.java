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
  private Hashtable bitmaps = new Hashtable();

  public static synchronized BitmapCache getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new BitmapCache();
    return instance;
  }

  public final Bitmap get(String paramString1, String paramString2)
  {
    return (Bitmap)this.bitmaps.get(paramString1 + "@" + paramString2);
  }

  public final void put(String paramString1, String paramString2, Bitmap paramBitmap)
  {
    this.bitmaps.put(paramString1 + "@" + paramString2, paramBitmap);
  }
}
