/*
 * Tests SyncServiceImpl against the stub share server, with a fresh server and service built
 * before each test and the server stopped after it. The tests cover four things: site lists kept
 * as stored rows keyed by site id, the parameters an upload sends, the parser's handling of
 * malformed bodies, and stored rows surviving failed fetches.
 */
package com.brasanix.sdk.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brasanix.ShareTests;
import com.brasanix.sdk.model.SiteItem;
import com.brasanix.sdk.service.impl.parser.ResponseParser;
import com.brasanix.sdk.service.impl.parser.ShareRequest;
import com.brasanix.stub.ShareServer;

import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceImplTest
{
  private ShareServer server;
  private Application app;
  private SyncServiceImpl service;
  private String url;

  @Before
  public void start() throws Exception
  {
    server = ShareTests.startServer();
    app = RuntimeEnvironment.getApplication();
    service = new SyncServiceImpl(app);
    url = ShareTests.url();
  }

  @After
  public void stop()
  {
    server.stop();
  }

  @Test
  public void sitesKeepTheirRows()
  {
    List sites = service.loadSites(7, url, "demo");
    assertEquals(4, sites.size());
    assertEquals(1, ((SiteItem) sites.get(0)).getSiteId());
    // Four sites come back, but they are stored as one row, so the count is 1, not 4.
    assertEquals(1, service.getSiteCount());

    List saved = service.saveSites(5, url, "demo", "en", "GB");
    assertEquals(5, ((SiteItem) saved.get(3)).getSiteId());
    // saveSites stores the whole returned list as JSON under the id it was called with, 5, which
    // adds a second row.
    assertEquals(ResponseParser.toJson(saved), service.getSite(5).getData());
    assertEquals(2, service.getSiteCount());

    service.clearSites(1);
    assertNull(service.getSite(1));
    assertTrue(service.syncSites(7, url, "demo", "en", "GB", false));
    String data = service.getSite(1).getData(); // fetched under the list's site id 1
    assertTrue(data, data.contains("\"siteId\":1") && data.contains("\"name\":\"Site C\""));
  }

  @Test
  public void callsReachTheServer()
  {
    // The reply reports the body's length: {"a":1} is seven characters.
    assertEquals("Received 7 characters", service.uploadData(7, "{\"a\":1}", "demo", url));
    // The stub records each upload as a Hashtable of request fields, all as strings: the user id
    // arrives as "7" and the gzip flag as "false".
    Hashtable upload = (Hashtable) server.uploads.get(0);
    assertEquals("{\"a\":1}", upload.get("body"));
    assertEquals(app.getPackageName(), upload.get("packageName"));
    assertEquals("7", upload.get("userId"));
    assertEquals("false", upload.get("gzip"));
  }

  @Test
  public void parserFaults()
  {
    // An empty data array gives an empty list, while a non-JSON body gives null, so callers can
    // tell an empty answer from an unreadable one.
    assertEquals(0, ResponseParser.parseSiteList("{\"code\":0,\"data\":[]}").size());
    assertNull(ResponseParser.parseSiteList("<html>busy</html>"));
    // A JSON body cut off partway reads as false without throwing, and ShareRequest.send returns
    // null for input that is not JSON.
    assertFalse(ResponseParser.parseBoolean("{\"code\":"));
    assertNull(ShareRequest.send("not json"));
  }

  @Test
  public void failedFetchKeepsTheStoredSites()
  {
    service.saveSites(5, url, "demo", "en", "GB");
    String data = service.getSite(5).getData();
    String none = url + "none/"; // no answer at all
    // Every call against the unanswered path returns null or false.
    assertNull(service.loadSites(7, none, "demo"));
    assertNull(service.saveSites(5, none, "demo", "en", "GB"));
    assertFalse(service.syncSites(5, none, "demo", "en", "GB", true));
    // The row saved before the failures is unchanged and none was added, so these failed fetches
    // neither overwrite nor add stored sites.
    assertEquals(data, service.getSite(5).getData());
    assertEquals(1, service.getSiteCount());
  }
}
