/*
 * Drives MCShareAppActivity against the stub share server. Setup launches it with user, app key
 * and token extras, then runs the main looper until the grid holds four cells and every icon has a
 * background, because icons arrive after the cells. The tests read each cell through the icon and
 * indicator helpers. Icon alpha marks a bound site (255) against an unbound one (72), and the
 * indicator's visibility marks selection. The tests cover display, selection and unbinding,
 * including a refusal from the server, and sharing both with device ids denied and with the server
 * gone.
 */
package com.brasanix.share.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.ShareTests;
import com.brasanix.sdk.service.impl.SyncServiceImpl;
import com.brasanix.share.android.R;
import com.brasanix.share.android.activity.util.BitmapCache;
import com.brasanix.stub.ShareServer;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share screen on the share server stand-in, as user 7 of app "demo". */
@RunWith(RobolectricTestRunner.class)
public class MCShareAppActivityTest
{
  private ShareServer server;
  private MCShareAppActivity activity;
  private GridView grid;

  @Before
  public void open() throws Exception
  {
    server = ShareTests.startServer();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCShareAppActivity.class)
        .putExtra("userId", 7).putExtra("appKey", "demo").putExtra("token", "t7");
    activity = Robolectric.buildActivity(MCShareAppActivity.class, intent).setup().visible().get();
    grid = activity.findViewById(R.id.mcShareSiteGrid);
    // Waiting only on the child count would race the icon loads, and every later check reads a
    // background.
    ShareTests.await(() -> grid.getChildCount() == 4 && icon(0).getBackground() != null && icon(1).getBackground() != null
        && icon(2).getBackground() != null && icon(3).getBackground() != null);
  }

  @After
  public void close()
  {
    server.stop();
  }

  private ImageView icon(int i)
  {
    // Cells are looked up by position, so these helpers rely on the grid keeping the server's
    // order of four sites.
    return grid.getChildAt(i).findViewById(R.id.mcShareSiteBtn);
  }

  private int indicator(int i)
  {
    return grid.getChildAt(i).findViewById(R.id.mcShareSiteSelectedIndicator).getVisibility();
  }

  @Test
  public void showsTheServersSites()
  {
    String[] names = { "Site A", "Site B", "Site C", "Site D" };
    for (int i = 0; i < 4; i++)
    {
      assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.mcShareSiteNameText)).getText().toString());
      assertEquals(View.INVISIBLE, indicator(i));
    }
    assertEquals(255, icon(0).getBackground().getAlpha());
    assertEquals(72, icon(2).getBackground().getAlpha()); // unbound: dimmed
    int defaultIcon = R.drawable.mc_share_to_default; // the server has no icon for the fourth
    assertEquals(defaultIcon, shadowOf(icon(3).getBackground()).getCreatedFromResId());
    assertNotEquals(defaultIcon, shadowOf(icon(0).getBackground()).getCreatedFromResId());
    // the cache keeps a copy of its own, under the size the recycled-icon fallback reads
    Bitmap cached = BitmapCache.getInstance(activity).get(ShareTests.url() + "icons/1.png", "320x480");
    // The cached bitmap must exist and must be a different object from the one the view draws.
    assertTrue(cached != null && cached != ((BitmapDrawable) icon(0).getBackground()).getBitmap());
  }

  @Test
  public void clickSelectsAndLongClickUnbinds() throws Exception
  {
    // A click on the icon toggles selection: the first click shows the indicator and the second
    // hides it.
    icon(0).performClick();
    assertEquals(View.VISIBLE, indicator(0));
    icon(0).performClick();
    assertEquals(View.INVISIBLE, indicator(0));
    grid.getChildAt(0).performClick(); // the cell around the button
    assertEquals(View.VISIBLE, indicator(0));
    // performLongClick returns whether the long click was handled, and for an unbound site it
    // returns false.
    assertFalse(icon(2).performLongClick()); // unbound: nothing to unbind

    // Unbinding completes on the SDK's threads, so the toast is awaited. After it the icon is
    // dimmed to 72 and the selection is cleared.
    assertTrue(icon(0).performLongClick());
    ShareTests.await(() -> "Site unbound".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    assertEquals(72, icon(0).getBackground().getAlpha());
    assertEquals(View.INVISIBLE, indicator(0));

    // unbound elsewhere meanwhile: the server refuses, the site stays as it is
    assertTrue(new SyncServiceImpl(activity).updateBindMark(7, 2, "t7", ShareTests.url()));
    icon(1).performLongClick();
    ShareTests.await(() -> "Unbinding failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    assertEquals(255, icon(1).getBackground().getAlpha());
  }

  @Test
  public void sharesWithoutPhoneState() throws Exception
  {
    // a current phone gives an ordinary app no device ids: reading them throws SecurityException
    shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
    // Cells 0 and 3 are selected, so the answer names Site A and Site D and the request sends
    // their ids joined by a comma.
    icon(0).performClick();
    icon(3).performClick();
    ((TextView) activity.findViewById(R.id.mcShareText)).setText("hello");
    activity.findViewById(R.id.mcShareBtn).performClick();
    TextView answer = activity.findViewById(R.id.mcShareAnswer);
    ShareTests.await(() -> answer.getText().length() > 0);
    assertEquals("Shared to Site A, Site D", answer.getText().toString());
    Hashtable share = (Hashtable) server.shares.get(0);
    assertEquals("hello", share.get("content"));
    assertEquals("1,4", share.get("ids"));
    assertEquals("7", share.get("userId"));
    // With the permission denied, the device ids are sent as empty strings and the share still
    // goes through.
    assertEquals("", share.get("imei"));
    assertEquals("", share.get("imsi"));
    // The token field carries the app key "demo", not the "t7" token extra.
    assertEquals("demo", share.get("token"));

    server.stop(); // the server can't be reached: the failure text
    activity.findViewById(R.id.mcShareBtn).performClick();
    // The same answer field that showed the success text now shows the failure text.
    ShareTests.await(() -> "Sharing failed".equals(answer.getText().toString()));
  }
}
