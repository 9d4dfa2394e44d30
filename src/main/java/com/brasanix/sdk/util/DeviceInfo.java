package com.brasanix.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's identifiers, from its TelephonyManager (permission READ_PHONE_STATE); null where the
 * platform gives the app none (an ordinary app from Android 10 on, or one without the permission).
 */
public final class DeviceInfo
{
  public static String getImsi(Context paramContext)
  {
    return get(paramContext, true);
  }

  public static String getImei(Context paramContext)
  {
    return get(paramContext, false);
  }

  private static String get(Context paramContext, boolean paramBoolean)
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
    try
    {
      return paramBoolean ? localTelephonyManager.getSubscriberId() : localTelephonyManager.getDeviceId();
    }
    catch (SecurityException localSecurityException)
    {
      return null;
    }
  }
}
