/*
 * Grid adapter that builds one cell per site item, with a name label, an icon button and a
 * selection indicator. Icons load asynchronously: SiteIconCallback posts each result to the
 * adapter's handler, and SiteIconRunnable installs the bitmap there. The static applySiteState
 * restyles a button and its indicator from the site's state code. BindThread and
 * BindResultRunnable also call it after an unbind.
 */
package com.brasanix.share.android.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.sdk.model.SiteItem;
import com.brasanix.share.android.activity.MCShareAppActivity;
import com.brasanix.share.android.activity.util.ImageLoader;
import com.brasanix.share.android.activity.util.ResourceUtil;

import java.util.List;

public final class ShareSiteAdapter extends BaseAdapter
{
  Context context;
  /**
   * Stays -1 only until the constructor overwrites it with the caller's value. BindThread sends it
   * as the user id.
   */
  int userId = -1;
  Handler handler;
  private LayoutInflater inflater;
  private List sites;

  public ShareSiteAdapter(Context context, List sites, int userId, Handler handler)
  {
    this.context = context;
    this.handler = handler;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.sites = sites;
    this.userId = userId;
  }

  /**
   * State 1 shows the indicator at full opacity, and state 2 hides it at full opacity. State 3
   * hides it and dims the button. Any other state leaves both views as they were.
   */
  public static void applySiteState(SiteItem site, ImageView siteButton, ImageView indicator)
  {
    int state = site.getState();
    if (state == 1)
    {
      // INVISIBLE keeps the indicator's layout space, so the cell does not shift.
      indicator.setVisibility(View.VISIBLE);
      // The current background drawable is changed in place and then set again, so a button
      // without a background fails here.
      Drawable background = siteButton.getBackground();
      background.setAlpha(255);
      siteButton.setBackgroundDrawable(background);
    }
    else if (state == 2)
    {
      indicator.setVisibility(View.INVISIBLE);
      Drawable background = siteButton.getBackground();
      background.setAlpha(255);
      siteButton.setBackgroundDrawable(background);
    }
    else if (state == 3)
    {
      indicator.setVisibility(View.INVISIBLE);
      Drawable background = siteButton.getBackground();
      // An alpha of 72 out of 255 leaves the button about 28% opaque.
      background.setAlpha(72);
      siteButton.setBackgroundDrawable(background);
    }
  }

  public final void setSites(List sites)
  {
    this.sites = sites;
  }

  public final int getCount()
  {
    // The list must be non-null, both after construction and after setSites.
    return this.sites.size();
  }

  public final Object getItem(int position)
  {
    return this.sites.get(position);
  }

  public final long getItemId(int position)
  {
    // The row id is the site's own id, not its position in the list.
    return ((SiteItem)this.sites.get(position)).getId();
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    SiteItem site = (SiteItem)this.sites.get(position);
    // A fresh cell is inflated on every call and convertView is not reused, so listeners and icon
    // loads are bound anew each time.
    View view = this.inflater.inflate(ResourceUtil.getResourceId(this.context, "layout", "mc_share_widget_site_grid_item"), null);
    // The context must be an MCShareAppActivity, or this cast throws ClassCastException.
    MCShareAppActivity activity = (MCShareAppActivity)this.context;
    ImageView siteButton = (ImageView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "mcShareSiteBtn"));
    ImageView indicator = (ImageView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "mcShareSiteSelectedIndicator"));
    ((TextView)view.findViewById(ResourceUtil.getResourceId(this.context, "id", "mcShareSiteNameText"))).setText(site.getName());
    // The icon arrives later through the handler, so the cell first appears without its loaded
    // background.
    ImageLoader.load(site.getIconUrl(), this.context, new SiteIconCallback(this, siteButton, site, indicator));
    siteButton.setOnClickListener(new SiteClickListener(this, site, activity, siteButton, indicator));
    siteButton.setOnLongClickListener(new SiteLongClickListener(this, site, activity, siteButton, indicator));
    view.setOnClickListener(new ItemClickListener(this, siteButton));
    return view;
  }
}
