package com.brasanix.sdk.service.impl;

import android.content.Context;

import com.brasanix.sdk.db.SiteDatabase;
import com.brasanix.sdk.http.HttpRequest;
import com.brasanix.sdk.http.RequestBuilder;
import com.brasanix.sdk.model.SiteInfo;
import com.brasanix.sdk.model.SiteItem;
import com.brasanix.sdk.service.SyncService;
import com.brasanix.sdk.service.impl.parser.ResponseParser;
import com.brasanix.sdk.service.impl.parser.ShareRequest;
import com.brasanix.sdk.util.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class SyncServiceImpl
  implements SyncService
{
  private Context context;

  public SyncServiceImpl(Context context)
  {
    this.context = context;
  }

  public final int getSiteCount()
  {
    return SiteDatabase.getInstance(this.context).getCount();
  }

  public final SiteInfo getSite(int siteId)
  {
    return SiteDatabase.getInstance(this.context).getSite(siteId);
  }

  /**
   * The site list is always fetched. The first item's site id replaces userId, and the row is
   * stored under that id.
   */
  public final boolean syncSites(int userId, String baseUrl, String appKey, String lang, String country, boolean refresh)
  {
    SiteDatabase database = SiteDatabase.getInstance(this.context);
    SiteInfo stored = database.getSite(userId);
    List sites = ResponseParser.parseSiteList(RequestBuilder.buildLoadRequest(userId, baseUrl, appKey, this.context));
    if (sites == null)
      return false;
    int siteId = userId;
    // For example, with userId 5 and a first item whose site id is 9, the data is stored under
    // 9. An empty list keeps 5.
    if (sites.size() > 0)
      siteId = ((SiteItem)sites.get(0)).getSiteId();
    String sitesJson = ResponseParser.toJson(sites);
    String data = "[]";
    // Refetch the site data when forced or nothing is stored yet, else reuse the stored data
    if ((refresh) || (stored == null))
    {
      data = ResponseParser.toJson(ResponseParser.parseSites(RequestBuilder.buildSaveRequest(baseUrl, appKey, lang, country, this.context), siteId));
      if (data == null)
        return false;
    }
    else
    {
      if (stored != null)
        data = stored.getData();
    }
    // The id written here is siteId, which may differ from the userId the stored info was read with.
    database.updateSiteInfo(siteId, appKey, lang, country, sitesJson, data);
    return true;
  }

  /**
   * The list is returned even when it is not cached, null when the fetch fails. Caching needs
   * non-null JSON and a positive site id.
   */
  public final List loadSites(int userId, String baseUrl, String appKey)
  {
    List sites = ResponseParser.parseSiteList(RequestBuilder.buildLoadRequest(userId, baseUrl, appKey, this.context));
    int siteId = userId;
    if ((sites != null) && (sites.size() > 0))
      siteId = ((SiteItem)sites.get(0)).getSiteId();
    String sitesJson = ResponseParser.toJson(sites);
    // The language comes from the default Locale, while the country comes from the resource
    // configuration, so the two can differ.
    if ((sitesJson != null) && (siteId > 0))
      SiteDatabase.getInstance(this.context).updateSites(siteId, Locale.getDefault().getLanguage(), this.context.getResources().getConfiguration().locale.getCountry(), sitesJson);
    return sites;
  }

  public final List saveSites(int siteId, String baseUrl, String appKey, String lang, String country)
  {
    // The parsed sites are tagged with siteId as given. No id is taken from the response here.
    List sites = ResponseParser.parseSites(RequestBuilder.buildSaveRequest(baseUrl, appKey, lang, country, this.context), siteId);
    String data = ResponseParser.toJson(sites);
    if ((data != null) && (siteId > 0))
      SiteDatabase.getInstance(this.context).saveSites(siteId, lang, country, data);
    return sites;
  }

  public final boolean updateBindMark(int userId, int mark, String token, String baseUrl)
  {
    // baseUrl must end with "/", because the path is appended directly.
    String url = baseUrl + "share/wb/ub.do";
    HashMap params = new HashMap();
    // Both values are sent as decimal strings.
    params.put("userId", userId + "");
    params.put("mark", mark + "");
    // BindThread supplies the session token here.
    return ResponseParser.parseBoolean(HttpRequest.post(url, params, token, this.context));
  }

  public final String shareToWeibo(int userId, String content, String picPath, String ids, String shareUrl, String appKey, String baseUrl)
  {
    String url = baseUrl + "share/weibo/shareTo.do";
    HashMap params = new HashMap();
    params.put("imsi", DeviceInfo.getImsi(this.context));
    params.put("imei", DeviceInfo.getImei(this.context));
    params.put("appKey", appKey);
    params.put("content", content);
    params.put("picPath", picPath);
    params.put("userId", userId + "");
    params.put("ids", ids);
    // A null shareUrl is sent as an empty string. The other values are sent as given.
    params.put("shareUrl", shareUrl == null ? "" : shareUrl);
    return ShareRequest.send(HttpRequest.post(url, params, appKey, this.context));
  }

  public final void clearSites(int siteId)
  {
    if (siteId > 0)
      SiteDatabase.getInstance(this.context).deleteSites(siteId);
  }

  public final String uploadData(int userId, String data, String appKey, String baseUrl)
  {
    // userId, packageName and appKey travel in the query string, with gzip fixed to false.
    // data is handed to upload separately, as the body.
    String url = baseUrl + "sdk/action/upload.do?userId=" + userId + "&packageName=" + this.context.getPackageName() + "&appKey=" + appKey + "&gzip=false";
    return ResponseParser.parseResult(HttpRequest.upload(url, data, this.context));
  }
}
