/*
 * Helpers shared by the share SDK tests. The server address comes from the app's string resource,
 * startServer opens the stub server on that address's port, and await polls a condition through
 * Game.await.
 */
package com.brasanix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brasanix.share.android.R;
import com.brasanix.stub.ShareServer;
import com.hz.test.Game;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The share tests' server (on the loopback port the build put in mc_share_domain_url) and waiting. */
public final class ShareTests
{
  public static String url()
  {
    return RuntimeEnvironment.getApplication().getString(R.string.mc_share_domain_url);
  }

  public static ShareServer startServer() throws Exception
  {
    // Only the port is taken from the URL, so the stub listens exactly where the SDK sends its
    // requests.
    return new ShareServer(URI.create(url()).getPort());
  }

  /** Runs the main looper until the condition holds (the SDK's threads post their results to it). */
  public static void await(BooleanSupplier condition) throws InterruptedException
  {
    Game.await("the share SDK's result", () -> {
      // Idling before every check lets results posted by the SDK's threads land before the
      // condition is read.
      shadowOf(Looper.getMainLooper()).idle();
      return condition.getAsBoolean();
    });
  }
}
