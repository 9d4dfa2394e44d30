/*
 * Sets a loaded icon as a grid cell's button background, then reapplies the site's state styling.
 * A recycled bitmap is swapped for a cached copy found by url under the "320x480" key. A null
 * bitmap, or a cache miss, falls back to the mc_share_to_default drawable.
 */
package com.brasanix.share.android.activity.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.brasanix.share.android.activity.util.BitmapCache;
import com.brasanix.share.android.activity.util.ResourceUtil;

final class SiteIconRunnable
  implements Runnable
{
  final SiteIconCallback callback;
  final Bitmap bitmap;
  final String url;

  SiteIconRunnable(SiteIconCallback callback, Bitmap bitmap, String url)
  {
    this.callback = callback;
    this.bitmap = bitmap;
    this.url = url;
  }

  public final void run()
  {
    if (this.bitmap != null){
        if(this.bitmap.isRecycled()){
            // 从缓存中取  
            Bitmap cached = BitmapCache.getInstance(this.callback.adapter.context).get(this.url, "320x480");  
            if(cached != null)  
                this.callback.icon.setBackgroundDrawable(new BitmapDrawable(cached));
            else
                this.callback.icon.setBackgroundResource(ResourceUtil.getResourceId(this.callback.adapter.context, "drawable", "mc_share_to_default"));
        }else{
            this.callback.icon.setBackgroundDrawable(new BitmapDrawable(this.bitmap));    
        }
    }
    else
        this.callback.icon.setBackgroundResource(ResourceUtil.getResourceId(this.callback.adapter.context, "drawable", "mc_share_to_default"));

    // This must run after the background is replaced, because applySiteState sets the alpha on
    // whatever background is current. A state-3 site set earlier would otherwise show its new icon
    // at full opacity.
    ShareSiteAdapter.applySiteState(this.callback.site, this.callback.icon, this.callback.indicator);
  }
}
