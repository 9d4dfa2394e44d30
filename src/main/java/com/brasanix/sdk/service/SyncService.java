package com.brasanix.sdk.service;

import com.brasanix.sdk.model.SiteInfo;

import java.util.List;

/**
 * The implementation uses the int parameter as a site id or user id. The base URL is the first
 * String of the site calls (then the app key, language, country) and the trailing one of the others.
 */
public abstract interface SyncService
{
  public abstract int getSiteCount();

  public abstract SiteInfo getSite(int siteId);

  /**
   * When the boolean is true, the site data is fetched again even if a copy is stored. The
   * implementation returns false, the stored row left as it was, when a fetch fails.
   */
  public abstract boolean syncSites(int userId, String baseUrl, String appKey, String lang, String country, boolean refresh);

  public abstract List loadSites(int userId, String baseUrl, String appKey);

  public abstract List saveSites(int siteId, String baseUrl, String appKey, String lang, String country);

  public abstract boolean updateBindMark(int userId, int mark, String token, String baseUrl);

  public abstract String shareToWeibo(int userId, String content, String picPath, String ids, String shareUrl, String appKey, String baseUrl);

  public abstract String uploadData(int userId, String data, String appKey, String baseUrl);

  /**
   * Ids of zero or below are ignored by the implementation.
   */
  public abstract void clearSites(int siteId);
}
