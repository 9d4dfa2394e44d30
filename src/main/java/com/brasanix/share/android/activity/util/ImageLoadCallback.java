package com.brasanix.share.android.activity.util;

import android.graphics.Bitmap;

/**
 * Called on the loading thread with the image, null when it could not be loaded, and its url.
 */
public interface ImageLoadCallback
{
  void onImageLoaded(Bitmap paramBitmap, String paramString);
}
