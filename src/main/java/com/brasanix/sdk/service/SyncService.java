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

  public abstract SiteInfo getSite(int paramInt);

  /**
   * When the boolean is true, the site data is fetched again even if a copy is stored. The
   * implementation returns false, the stored row left as it was, when a fetch fails.
   */
  public abstract boolean syncSites(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean);

  public abstract List loadSites(int paramInt, String paramString1, String paramString2);

  public abstract List saveSites(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4);

  public abstract boolean updateBindMark(int paramInt1, int paramInt2, String paramString1, String paramString2);

  public abstract String shareToWeibo(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6);

  public abstract String uploadData(int paramInt, String paramString1, String paramString2, String paramString3);

  /**
   * Ids of zero or below are ignored by the implementation.
   */
  public abstract void clearSites(int paramInt);
}
