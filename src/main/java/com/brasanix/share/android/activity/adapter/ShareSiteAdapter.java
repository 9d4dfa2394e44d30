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

/**
 * This is a grid adapter over SiteItem objects. The context must be an MCShareAppActivity, because
 * getView casts it.
 */
public final class ShareSiteAdapter extends BaseAdapter
{
  Context context;
  /**
   * BindThread sends this value as the userId of updateBindMark.
   */
  int selectedIndex = -1;
  /**
   * Icon loads and bind results post their view updates through this handler.
   */
  Handler handler;
  private LayoutInflater inflater;
  private List sites;

  public ShareSiteAdapter(Context paramContext, List paramList, int paramInt, Handler paramHandler)
  {
    this.context = paramContext;
    this.handler = paramHandler;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.sites = paramList;
    this.selectedIndex = paramInt;
  }

  /**
   * State 1 shows the indicator at full opacity. State 2 hides it at full opacity. State 3 hides
   * it and dims the icon to alpha 72 of 255. Any other state leaves both views untouched. The icon
   * must already have a background drawable.
   */
  public static void applySiteState(SiteItem paramSiteItem, ImageView paramImageView1, ImageView paramImageView2)
  {
    int i = paramSiteItem.getState();
    if (i == 1)
    {
      // 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps the indicator's layout space,
      // so the cell does not shift.
      paramImageView2.setVisibility(0);
      Drawable localDrawable = paramImageView1.getBackground();
      localDrawable.setAlpha(255);
      paramImageView1.setBackgroundDrawable(localDrawable);
    }
    else if (i == 2)
    {
      paramImageView2.setVisibility(4);
      Drawable localDrawable = paramImageView1.getBackground();
      localDrawable.setAlpha(255);
      paramImageView1.setBackgroundDrawable(localDrawable);
    }
    else if (i == 3)
    {
      paramImageView2.setVisibility(4);
      Drawable localDrawable2 = paramImageView1.getBackground();
      localDrawable2.setAlpha(72);
      paramImageView1.setBackgroundDrawable(localDrawable2);
    }
  }

  /**
   * This only swaps the list. The caller must call notifyDataSetChanged for the grid to redraw.
   */
  public final void setSites(List paramList)
  {
    this.sites = paramList;
  }

  public final int getCount()
  {
    return this.sites.size();
  }

  public final Object getItem(int paramInt)
  {
    return (SiteItem)this.sites.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return ((SiteItem)this.sites.get(paramInt)).getId();
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SiteItem localSiteItem = (SiteItem)this.sites.get(paramInt);
    // A fresh cell is inflated on every call and paramView is not reused, so listeners and icon
    // loads are bound anew each time.
    View localView = this.inflater.inflate(ResourceUtil.getResourceId(this.context, "layout", "mc_share_widget_site_grid_item"), null);
    // This throws ClassCastException if the adapter was built with any other Context.
    MCShareAppActivity localMCShareAppActivity = (MCShareAppActivity)this.context;
    ImageView localImageView1 = (ImageView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "mcShareSiteBtn"));
    ImageView localImageView2 = (ImageView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "mcShareSiteSelectedIndicator"));
    ((TextView)localView.findViewById(ResourceUtil.getResourceId(this.context, "id", "mcShareSiteNameText"))).setText(localSiteItem.getName());
    // The icon arrives asynchronously. Its state is applied only after the background is set.
    ImageLoader.load(localSiteItem.getIconUrl(), this.context, new SiteIconCallback(this, localImageView1, localSiteItem, localImageView2));
    localImageView1.setOnClickListener(new SiteClickListener(this, localSiteItem, localMCShareAppActivity, localImageView1, localImageView2));
    localImageView1.setOnLongClickListener(new SiteLongClickListener(this, localSiteItem, localMCShareAppActivity, localImageView1, localImageView2));
    localView.setOnClickListener(new ItemClickListener(this, localImageView1));
    return localView;
  }
}
