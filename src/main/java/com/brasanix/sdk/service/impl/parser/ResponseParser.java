package com.brasanix.sdk.service.impl.parser;

import com.brasanix.sdk.model.SiteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share platform answers with a JSON object: "code" (0 is success), "msg", and for the site
 * requests "data", an array of sites (id, siteId, name, icon, state).
 */
public final class ResponseParser
{
  /** The sites of a site list answer, each with its own site id; null when the answer is missing or malformed. */
  public static List parseSiteList(String paramString)
  {
    return parse(paramString, 0, true);
  }

  /** The sites of a site data answer, all tagged with the given site id; null as above. */
  public static List parseSites(String paramString, int paramInt)
  {
    return parse(paramString, paramInt, false);
  }

  private static List parse(String paramString, int paramInt, boolean paramBoolean)
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      JSONArray localJSONArray = answer(paramString).getJSONArray("data");
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        JSONObject localJSONObject = localJSONArray.getJSONObject(i);
        localArrayList.add(new SiteItem(localJSONObject.getInt("id"), paramBoolean ? localJSONObject.getInt("siteId") : paramInt, localJSONObject.getString("name"), localJSONObject.optString("icon", null), localJSONObject.optInt("state")));
      }
    }
    catch (JSONException localJSONException)
    {
      return null;
    }
    return localArrayList;
  }

  private static JSONObject answer(String paramString)
    throws JSONException
  {
    if (paramString == null)
      throw new JSONException("no answer");
    return new JSONObject(paramString);
  }

  /** The sites as a JSON array in the answer's form; null for no list. */
  public static String toJson(List paramList)
  {
    if (paramList == null)
      return null;
    JSONArray localJSONArray = new JSONArray();
    try
    {
      for (int i = 0; i < paramList.size(); i++)
      {
        SiteItem localSiteItem = (SiteItem)paramList.get(i);
        localJSONArray.put(new JSONObject().put("id", localSiteItem.getId()).put("siteId", localSiteItem.getSiteId()).put("name", localSiteItem.getName()).put("icon", localSiteItem.getIconUrl()).put("state", localSiteItem.getState()));
      }
    }
    catch (JSONException localJSONException)
    {
      return null;
    }
    return localJSONArray.toString();
  }

  /** Whether the answer says success; false when it is malformed. */
  public static boolean parseBoolean(String paramString)
  {
    try
    {
      return answer(paramString).getInt("code") == 0;
    }
    catch (JSONException localJSONException)
    {
      return false;
    }
  }

  /** The answer's message; null when it is malformed. */
  public static String parseResult(String paramString)
  {
    try
    {
      return answer(paramString).getString("msg");
    }
    catch (JSONException localJSONException)
    {
      return null;
    }
  }
}
