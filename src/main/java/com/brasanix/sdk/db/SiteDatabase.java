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
  private static SiteDatabase instance;
  private Context context;

  private SiteDatabase(Context paramContext)
  {
    super(paramContext, "mc_share_sites.db", null, 1);
    this.context = paramContext;
  }

  /** One database per application. */
  public static synchronized SiteDatabase getInstance(Context paramContext)
  {
    Context localContext = paramContext.getApplicationContext();
    if ((instance == null) || (instance.context != localContext))
    {
      if (instance != null)
        instance.close();
      instance = new SiteDatabase(localContext);
    }
    return instance;
  }

  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL("CREATE TABLE site (id INTEGER PRIMARY KEY, app_key TEXT, lang TEXT, country TEXT, sites TEXT, data TEXT)");
  }

  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
  }

  public final int getCount()
  {
    return (int)DatabaseUtils.queryNumEntries(getReadableDatabase(), "site");
  }

  /** Returns null when no row has the id. */
  public final SiteInfo getSite(int paramInt)
  {
    Cursor localCursor = getReadableDatabase().query("site", new String[] { "data" }, "id=?", new String[] { paramInt + "" }, null, null, null);
    try
    {
      if (!localCursor.moveToFirst())
        return null;
      return new SiteInfo(localCursor.getString(0));
    }
    finally
    {
      localCursor.close();
    }
  }

  public final void updateSiteInfo(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("app_key", paramString1);
    localContentValues.put("lang", paramString2);
    localContentValues.put("country", paramString3);
    localContentValues.put("sites", paramString4);
    localContentValues.put("data", paramString5);
    put(paramInt, localContentValues);
  }

  public final void updateSites(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("lang", paramString1);
    localContentValues.put("country", paramString2);
    localContentValues.put("sites", paramString3);
    put(paramInt, localContentValues);
  }

  public final void saveSites(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("lang", paramString1);
    localContentValues.put("country", paramString2);
    localContentValues.put("data", paramString3);
    put(paramInt, localContentValues);
  }

  public final void deleteSites(int paramInt)
  {
    getWritableDatabase().delete("site", "id=?", new String[] { paramInt + "" });
  }

  /** Updates the row's given columns, or inserts the row when there is none. */
  private void put(int paramInt, ContentValues paramContentValues)
  {
    SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
    if (localSQLiteDatabase.update("site", paramContentValues, "id=?", new String[] { paramInt + "" }) == 0)
    {
      paramContentValues.put("id", Integer.valueOf(paramInt));
      localSQLiteDatabase.insert("site", null, paramContentValues);
    }
  }
}
