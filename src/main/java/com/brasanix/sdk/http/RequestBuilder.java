package com.brasanix.sdk.http;

import android.content.Context;

import java.util.HashMap;

/**
 * The two site requests of the share platform. Each asks the server at the base URL (ending in
 * "/") and returns its answer, null when there is none.
 */
public final class RequestBuilder
{
  /** The user's site list, each site with its bind state. */
  public static String buildLoadRequest(int paramInt, String paramString1, String paramString2, Context paramContext)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("userId", paramInt + "");
    localHashMap.put("appKey", paramString2);
    return HttpRequest.post(paramString1 + "share/site/list.do", localHashMap, paramString2, paramContext);
  }

  /** The app's share sites for a language and country. */
  public static String buildSaveRequest(String paramString1, String paramString2, String paramString3, String paramString4, Context paramContext)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("appKey", paramString2);
    localHashMap.put("lang", paramString3);
    localHashMap.put("country", paramString4);
    return HttpRequest.post(paramString1 + "share/site/sites.do", localHashMap, paramString2, paramContext);
  }
}
