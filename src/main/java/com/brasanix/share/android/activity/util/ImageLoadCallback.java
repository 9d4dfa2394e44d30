/*
 * Receives a loaded icon. When it is called from ImageLoadThread, an implementation that touches
 * views has to move to the main thread itself.
 */
package com.brasanix.share.android.activity.util;

import android.graphics.Bitmap;

/**
 * Called with the image, null when it could not be loaded, and its url: on the loading thread, or
 * on the caller's for an image already in the cache.
 */
public abstract interface ImageLoadCallback
{
  public abstract void onImageLoaded(Bitmap bitmap, String url);
}
