package com.brasanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brasanix.share.android.R;
import com.brasanix.stub.ShareServer;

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
    return new ShareServer(URI.create(url()).getPort());
  }

  /** Runs the main looper until the condition holds (the SDK's threads post their results to it). */
  public static void await(BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 1000; i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean())
        return;
      Thread.sleep(10);
    }
    fail("timed out");
  }
}
