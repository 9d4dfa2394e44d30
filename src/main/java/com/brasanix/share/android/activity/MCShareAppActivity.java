/*
 * Sets up the share screen from its launch intent and layout, then starts a SiteLoadThread to
 * fetch the user's sites. SiteLoadResultRunnable later installs those sites as bindSites and as
 * the grid's adapter. The share button calls share, which collects the ids of the selected sites
 * and hands them, with the typed text, to a ShareThread. The static instance lets other SDK code
 * reach the screen and its token; it points at the screen created last.
 */
package com.brasanix.share.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brasanix.sdk.model.SiteItem;
import com.brasanix.share.android.activity.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The share screen: the grid of the user's sites, a text and a share button. The host starts it
 * with the extras "userId" (int), "appKey", "token" and, optionally, "picPath" and "shareUrl"; it
 * also serves as the session of the share SDK (its token and the user's site list).
 */
public class MCShareAppActivity extends Activity
{
  private static MCShareAppActivity instance;
  Handler handler;
  int userId;
  String appKey;
  private String token;
  String baseUrl;
  /**
   * Package-visible so the load runnable can replace it. It is empty until the load finishes, so
   * sharing before then sends no ids.
   */
  List bindSites = new ArrayList();
  GridView grid;
  private EditText text;
  TextView answer;

  public static MCShareAppActivity getInstance()
  {
    return instance;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    // Created on the main thread, so runnables the worker threads post to it run there and may
    // touch views.
    this.handler = new Handler();
    Intent intent = getIntent();
    this.userId = intent.getIntExtra("userId", 0);
    this.appKey = intent.getStringExtra("appKey");
    this.token = intent.getStringExtra("token");
    // Resources are found by name; a missing name gives id 0, which getString and setContentView
    // reject with an exception.
    this.baseUrl = getString(id("string", "mc_share_domain_url"));
    setContentView(id("layout", "mc_share_activity"));
    this.grid = (GridView)findViewById(id("id", "mcShareSiteGrid"));
    this.text = (EditText)findViewById(id("id", "mcShareText"));
    this.answer = (TextView)findViewById(id("id", "mcShareAnswer"));
    findViewById(id("id", "mcShareBtn")).setOnClickListener(new ShareClickListener(this));
    new SiteLoadThread(this).start();
  }

  private int id(String type, String name)
  {
    return ResourceUtil.getResourceId(this, type, name);
  }

  public String getToken()
  {
    return this.token;
  }

  /** Puts the changed site in place of the one with its id. */
  public void updateBindSites(SiteItem site)
  {
    // The loop has no break, so every entry with the site's id is replaced; a site whose id is not
    // in the list changes nothing.
    for (int i = 0; i < this.bindSites.size(); i++)
      if (((SiteItem)this.bindSites.get(i)).getId() == site.getId())
        this.bindSites.set(i, site);
  }

  /** The session keeps no list of the app's other sites: nothing to update. */
  public void updateAllSites(SiteItem site)
  {
  }

  /** Shares the text to the selected sites (state 1) and shows the server's answer. */
  void share()
  {
    // Example: sites 4 (state 1), 7 (state 2) and 9 (state 1) give "4,9". With nothing selected
    // the string is empty, and it is still sent.
    StringBuilder ids = new StringBuilder();
    for (int i = 0; i < this.bindSites.size(); i++)
    {
      SiteItem site = (SiteItem)this.bindSites.get(i);
      if (site.getState() == 1)
        ids.append(ids.length() > 0 ? "," : "").append(site.getId());
    }
    new ShareThread(this, ids.toString(), this.text.getText().toString()).start();
  }
}
