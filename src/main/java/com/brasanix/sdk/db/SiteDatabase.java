/*
 * Keeps fetched share-site sets in one SQLite table, with one row per site-set id, behind a single
 * helper per application context. Callers get the helper through getInstance. They read a row's
 * data column back as a SiteInfo, or write parts of a row through the update and save methods. All
 * writes go through put: an update by id that falls back to an insert, so the first write of any
 * column creates the row. Columns a write leaves out keep their stored values, or stay null on a
 * fresh row.
 */
package com.brasanix.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.sdk.model.SiteInfo;

/**
 * One row per site set: the app key and locale it was fetched for, the site list and the site
 * data (both JSON).
 */
public final class SiteDatabase extends SQLiteOpenHelper
{
  /**
   * The shared helper; it is closed and replaced when it is asked for with a different application
   * context.
   */
  private static SiteDatabase instance;
  private Context context;

  private SiteDatabase(Context context)
  {
    super(context, "mc_share_sites.db", null, 1);
    this.context = context;
  }

  /** One database per application. */
  public static synchronized SiteDatabase getInstance(Context context)
  {
    // Comparing application contexts rather than the caller's own context lets every activity and
    // service of one app share the same helper.
    Context appContext = context.getApplicationContext();
    if ((instance == null) || (instance.context != appContext))
    {
      if (instance != null)
        instance.close();
      instance = new SiteDatabase(appContext);
    }
    return instance;
  }

  public final void onCreate(SQLiteDatabase db)
  {
    // The id is the site-set id the callers pass, not one SQLite assigns; put always writes it
    // explicitly on insert.
    db.execSQL("CREATE TABLE site (id INTEGER PRIMARY KEY, app_key TEXT, lang TEXT, country TEXT, sites TEXT, data TEXT)");
  }

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }

  public final int getCount()
  {
    // queryNumEntries returns a long; the row count is narrowed to int.
    return (int)DatabaseUtils.queryNumEntries(getReadableDatabase(), "site");
  }

  /** Returns null when no row has the id. */
  public final SiteInfo getSite(int siteId)
  {
    // Only the data column is read. A row written by updateSites alone has sites but no data, so
    // it yields a SiteInfo whose data is null.
    Cursor cursor = getReadableDatabase().query("site", new String[] { "data" }, "id=?", new String[] { siteId + "" }, null, null, null);
    try
    {
      if (!cursor.moveToFirst())
        return null;
      return new SiteInfo(cursor.getString(0));
    }
    finally
    {
      cursor.close();
    }
  }

  public final void updateSiteInfo(int siteId, String appKey, String lang, String country, String sites, String data)
  {
    ContentValues values = new ContentValues();
    values.put("app_key", appKey);
    values.put("lang", lang);
    values.put("country", country);
    values.put("sites", sites);
    values.put("data", data);
    put(siteId, values);
  }

  public final void updateSites(int siteId, String lang, String country, String sites)
  {
    ContentValues values = new ContentValues();
    values.put("lang", lang);
    values.put("country", country);
    values.put("sites", sites);
    put(siteId, values);
  }

  public final void saveSites(int siteId, String lang, String country, String data)
  {
    ContentValues values = new ContentValues();
    values.put("lang", lang);
    values.put("country", country);
    values.put("data", data);
    put(siteId, values);
  }

  public final void deleteSites(int siteId)
  {
    getWritableDatabase().delete("site", "id=?", new String[] { siteId + "" });
  }

  /** Updates the row's given columns, or inserts the row when there is none. */
  private void put(int siteId, ContentValues values)
  {
    SQLiteDatabase db = getWritableDatabase();
    // update returns the number of rows changed, and 0 means no row has this id yet. Example:
    // saveSites(7, ...) on an empty table updates nothing, then inserts id 7 with lang, country
    // and data, leaving app_key and sites null.
    if (db.update("site", values, "id=?", new String[] { siteId + "" }) == 0)
    {
      // The id is added only for the insert; the update's WHERE clause already selects the row by
      // id.
      values.put("id", Integer.valueOf(siteId));
      db.insert("site", null, values);
    }
  }
}
