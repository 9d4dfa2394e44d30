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

  public SyncServiceImpl(Context paramContext)
  {
    this.context = paramContext;
  }

  public final int getSiteCount()
  {
    return SiteDatabase.getInstance(this.context).getCount();
  }

  public final SiteInfo getSite(int paramInt)
  {
    return SiteDatabase.getInstance(this.context).getSite(paramInt);
  }

  /**
   * The site list is always fetched. The first item's site id replaces paramInt, and the row is
   * stored under that id.
   */
  public final boolean syncSites(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean)
  {
    SiteDatabase localSiteDatabase = SiteDatabase.getInstance(this.context);
    SiteInfo localSiteInfo = localSiteDatabase.getSite(paramInt);
    Context localContext = this.context;
    String str1 = RequestBuilder.buildLoadRequest(paramInt, paramString1, paramString2, localContext);
    List localList1 = ResponseParser.parseSiteList(str1);
    if (localList1 == null)
      return false;
    int i = paramInt;
    // For example, with paramInt 5 and a first item whose site id is 9, the data is stored under
    // 9. An empty list keeps 5.
    if (localList1.size() > 0)
      i = ((SiteItem)localList1.get(0)).getSiteId();
    String str2 = ResponseParser.toJson(localList1);
    String str3 = "[]";
    // Refetch the site data when forced or nothing is stored yet, else reuse the stored data
    if ((paramBoolean) || (localSiteInfo == null))
    {
      String str4 = RequestBuilder.buildSaveRequest(paramString1, paramString2, paramString3, paramString4, this.context);
      List localList2 = ResponseParser.parseSites(str4, i);
      str3 = ResponseParser.toJson(localList2);
      if (str3 == null)
        return false;
    }
    else
    {
      if (localSiteInfo != null)
        str3 = localSiteInfo.getData();
    }
    // The id written here is i, which may differ from the paramInt the stored info was read with.
    localSiteDatabase.updateSiteInfo(i, paramString2, paramString3, paramString4, str2, str3);
    return true;
  }

  /**
   * The list is returned even when it is not cached, null when the fetch fails. Caching needs
   * non-null JSON and a positive site id.
   */
  public final List loadSites(int paramInt, String paramString1, String paramString2)
  {
    List localList = ResponseParser.parseSiteList(RequestBuilder.buildLoadRequest(paramInt, paramString1, paramString2, this.context));
    int i = paramInt;
    if ((localList != null) && (localList.size() > 0))
      i = ((SiteItem)localList.get(0)).getSiteId();
    String str = ResponseParser.toJson(localList);
    // The language comes from the default Locale, while the country comes from the resource
    // configuration, so the two can differ.
    if ((str != null) && (i > 0))
      SiteDatabase.getInstance(this.context).updateSites(i, Locale.getDefault().getLanguage(), this.context.getResources().getConfiguration().locale.getCountry(), str);
    return localList;
  }

  public final List saveSites(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    Context localContext = this.context;
    String str1 = RequestBuilder.buildSaveRequest(paramString1, paramString2, paramString3, paramString4, localContext);
    // The parsed sites are tagged with paramInt as given. No id is taken from the response here.
    List localList = ResponseParser.parseSites(str1, paramInt);
    String str2 = ResponseParser.toJson(localList);
    if ((str2 != null) && (paramInt > 0))
      SiteDatabase.getInstance(localContext).saveSites(paramInt, paramString3, paramString4, str2);
    return localList;
  }

  public final boolean updateBindMark(int paramInt1, int paramInt2, String paramString1, String paramString2)
  {
    // paramString2 is a base URL and must end with "/", because the path is appended directly.
    String str1 = paramString2 + "share/wb/ub.do";
    HashMap localHashMap = new HashMap();
    // Both values are sent as decimal strings.
    localHashMap.put("userId", paramInt1 + "");
    localHashMap.put("mark", paramInt2 + "");
    // paramString1 is passed to post as the token. BindThread supplies the session token here.
    String str2 = HttpRequest.post(str1, localHashMap, paramString1, this.context);
    return ResponseParser.parseBoolean(str2);
  }

  public final String shareToWeibo(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    String str1 = paramString6 + "share/weibo/shareTo.do";
    HashMap localHashMap = new HashMap();
    localHashMap.put("imsi", DeviceInfo.getImsi(this.context));
    localHashMap.put("imei", DeviceInfo.getImei(this.context));
    localHashMap.put("appKey", paramString5);
    localHashMap.put("content", paramString1);
    localHashMap.put("picPath", paramString2);
    localHashMap.put("userId", paramInt + "");
    localHashMap.put("ids", paramString3);
    // A null shareUrl is sent as an empty string. The other values are sent as given.
    localHashMap.put("shareUrl", paramString4 == null ? "" : paramString4);
    return ShareRequest.send(HttpRequest.post(str1, localHashMap, paramString5, this.context));
  }

  public final void clearSites(int paramInt)
  {
    if (paramInt > 0)
      SiteDatabase.getInstance(this.context).deleteSites(paramInt);
  }

  public final String uploadData(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    Context localContext = this.context;
    // userId, packageName and appKey travel in the query string, with gzip fixed to false.
    // paramString1 is handed to upload separately.
    String str1 = paramString3 + "sdk/action/upload.do?userId=" + paramInt + "&packageName=" + localContext.getPackageName() + "&appKey=" + paramString2 + "&gzip=false";
    String str2 = HttpRequest.upload(str1, paramString1, localContext);
    return ResponseParser.parseResult(str2);
  }
}
