package com.brasanix.share.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brasanix.sdk.model.SiteItem;
import com.brasanix.sdk.service.impl.SyncServiceImpl;
import com.brasanix.share.android.activity.adapter.ShareSiteAdapter;
import com.brasanix.share.android.activity.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The share screen: the grid of the user's sites, a text and a share button. The host starts it
 * with the extras "userId" (int), "appKey", "token" and, optionally, "picPath" and "shareUrl"; it
 * also serves as the session of the share SDK (its token and its two site lists).
 */
public class MCShareAppActivity extends Activity
{
  private static MCShareAppActivity instance;
  private Handler handler;
  private int userId;
  private String appKey;
  private String token;
  private String baseUrl;
  private List bindSites = new ArrayList();
  private List allSites = new ArrayList();
  private GridView grid;
  private EditText text;
  private TextView answer;

  public static MCShareAppActivity getInstance()
  {
    return instance;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    instance = this;
    this.handler = new Handler();
    Intent localIntent = getIntent();
    this.userId = localIntent.getIntExtra("userId", 0);
    this.appKey = localIntent.getStringExtra("appKey");
    this.token = localIntent.getStringExtra("token");
    this.baseUrl = getString(id("string", "mc_share_domain_url"));
    setContentView(id("layout", "mc_share_activity"));
    this.grid = (GridView)findViewById(id("id", "mcShareSiteGrid"));
    this.text = (EditText)findViewById(id("id", "mcShareText"));
    this.answer = (TextView)findViewById(id("id", "mcShareAnswer"));
    findViewById(id("id", "mcShareBtn")).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramView)
      {
        share();
      }
    });
    new Thread()
    {
      public final void run()
      {
        SyncServiceImpl localSyncServiceImpl = new SyncServiceImpl(MCShareAppActivity.this);
        final List localList1 = localSyncServiceImpl.loadSites(MCShareAppActivity.this.userId, MCShareAppActivity.this.baseUrl, MCShareAppActivity.this.appKey);
        final List localList2 = localList1.isEmpty() ? localList1 : localSyncServiceImpl.saveSites(((SiteItem)localList1.get(0)).getSiteId(), MCShareAppActivity.this.baseUrl, MCShareAppActivity.this.appKey, Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        MCShareAppActivity.this.handler.post(new Runnable()
        {
          public final void run()
          {
            MCShareAppActivity.this.bindSites = localList1;
            MCShareAppActivity.this.allSites = localList2;
            MCShareAppActivity.this.grid.setAdapter(new ShareSiteAdapter(MCShareAppActivity.this, localList1, MCShareAppActivity.this.userId, MCShareAppActivity.this.handler));
          }
        });
      }
    }.start();
  }

  private int id(String paramString1, String paramString2)
  {
    return ResourceUtil.getResourceId(this, paramString1, paramString2);
  }

  public String getToken()
  {
    return this.token;
  }

  /** Puts the changed site in place of the one with its id. */
  public void updatBindSites(SiteItem paramSiteItem)
  {
    update(this.bindSites, paramSiteItem);
  }

  public void updatAllSites(SiteItem paramSiteItem)
  {
    update(this.allSites, paramSiteItem);
  }

  private static void update(List paramList, SiteItem paramSiteItem)
  {
    for (int i = 0; i < paramList.size(); i++)
      if (((SiteItem)paramList.get(i)).getId() == paramSiteItem.getId())
        paramList.set(i, paramSiteItem);
  }

  /** Shares the text to the selected sites (state 1) and shows the server's answer. */
  private void share()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    for (int i = 0; i < this.bindSites.size(); i++)
    {
      SiteItem localSiteItem = (SiteItem)this.bindSites.get(i);
      if (localSiteItem.getState() == 1)
        localStringBuilder.append(localStringBuilder.length() > 0 ? "," : "").append(localSiteItem.getId());
    }
    final String str1 = localStringBuilder.toString();
    final String str2 = this.text.getText().toString();
    new Thread()
    {
      public final void run()
      {
        Intent localIntent = MCShareAppActivity.this.getIntent();
        final String str = new SyncServiceImpl(MCShareAppActivity.this).shareToWeibo(MCShareAppActivity.this.userId, str2, localIntent.getStringExtra("picPath"), str1, localIntent.getStringExtra("shareUrl"), MCShareAppActivity.this.appKey, MCShareAppActivity.this.baseUrl);
        MCShareAppActivity.this.handler.post(new Runnable()
        {
          public final void run()
          {
            MCShareAppActivity.this.answer.setText(str);
          }
        });
      }
    }.start();
  }
}
