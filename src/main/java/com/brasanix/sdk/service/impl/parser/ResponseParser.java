/*
 * Turns the share platform's JSON answers into SiteItem lists, message strings and success flags,
 * and turns SiteItem lists back into the same JSON item shape. Every parser goes through answer,
 * which treats a null response as a JSON error. As a result, a missing answer and a malformed one
 * both come back as null or false.
 */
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
  public static List parseSiteList(String response)
  {
    return parse(response, 0, true);
  }

  /** The sites of a site data answer, all tagged with the given site id; null as above. */
  public static List parseSites(String response, int siteId)
  {
    return parse(response, siteId, false);
  }

  /**
   * ownSiteIds chooses where each item's siteId comes from: the JSON, or the argument.
   * parseSiteList passes 0 together with true, so that 0 is never used.
   */
  private static List parse(String response, int siteId, boolean ownSiteIds)
  {
    ArrayList sites = new ArrayList();
    try
    {
      JSONArray data = answer(response).getJSONArray("data");
      for (int i = 0; i < data.length(); i++)
      {
        JSONObject item = data.getJSONObject(i);
        // id, siteId (when it is read) and name are required, and one missing field fails the
        // whole list. icon defaults to null and state to 0 when absent. Example:
        // {"id":4,"name":"A"} in a site data answer for set 9 becomes SiteItem(4, 9, "A", null,
        // 0).
        sites.add(new SiteItem(item.getInt("id"), ownSiteIds ? item.getInt("siteId") : siteId, item.getString("name"), item.optString("icon", null), item.optInt("state")));
      }
    }
    catch (JSONException e)
    {
      return null;
    }
    return sites;
  }

  private static JSONObject answer(String response)
    throws JSONException
  {
    // Throwing here sends a null response into the callers' JSONException handling.
    if (response == null)
      throw new JSONException("no answer");
    return new JSONObject(response);
  }

  /** The sites as a JSON array in the answer's form; null for no list. */
  public static String toJson(List sites)
  {
    if (sites == null)
      return null;
    JSONArray array = new JSONArray();
    try
    {
      for (int i = 0; i < sites.size(); i++)
      {
        SiteItem site = (SiteItem)sites.get(i);
        // Uses the same keys parse reads. Putting a null icon leaves the "icon" key out, which
        // optString then reads back as null.
        array.put(new JSONObject().put("id", site.getId()).put("siteId", site.getSiteId()).put("name", site.getName()).put("icon", site.getIconUrl()).put("state", site.getState()));
      }
    }
    catch (JSONException e)
    {
      return null;
    }
    return array.toString();
  }

  /** Whether the answer says success; false when it is malformed. */
  public static boolean parseBoolean(String response)
  {
    try
    {
      // A missing code counts as malformed and gives false, the same as a non-zero code.
      return answer(response).getInt("code") == 0;
    }
    catch (JSONException e)
    {
      return false;
    }
  }

  /** The answer's message; null when it is malformed. */
  public static String parseResult(String response)
  {
    try
    {
      return answer(response).getString("msg");
    }
    catch (JSONException e)
    {
      return null;
    }
  }
}
