/*
 * Builds the two site requests as form posts to fixed paths under the base URL, sending the app
 * key both as a form field and as the token header. Both return HttpRequest.post's answer
 * unchanged, so null means the server was unreachable or answered with a non-200 status.
 */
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
  public static String buildLoadRequest(int userId, String baseUrl, String appKey, Context context)
  {
    HashMap params = new HashMap();
    params.put("userId", userId + "");
    params.put("appKey", appKey);
    return HttpRequest.post(baseUrl + "share/site/list.do", params, appKey, context);
  }

  /** The app's share sites for a language and country. */
  public static String buildSaveRequest(String baseUrl, String appKey, String lang, String country, Context context)
  {
    HashMap params = new HashMap();
    params.put("appKey", appKey);
    params.put("lang", lang);
    params.put("country", country);
    return HttpRequest.post(baseUrl + "share/site/sites.do", params, appKey, context);
  }
}
