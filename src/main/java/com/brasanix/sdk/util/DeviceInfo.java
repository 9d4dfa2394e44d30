/*
 * Reads either the subscriber id or the device id through one helper, which turns a refused
 * permission into null.
 */
package com.brasanix.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's identifiers, from its TelephonyManager (permission READ_PHONE_STATE); null where the
 * platform gives the app none (an ordinary app from Android 10 on, or one without the permission).
 */
public final class DeviceInfo
{
  public static String getImsi(Context context)
  {
    return get(context, true);
  }

  public static String getImei(Context context)
  {
    return get(context, false);
  }

  private static String get(Context context, boolean imsi)
  {
    // "phone" is the value of Context.TELEPHONY_SERVICE.
    TelephonyManager telephony = (TelephonyManager)context.getSystemService("phone");
    try
    {
      // Only SecurityException is caught; the platform throws it when the permission or privilege
      // is missing.
      return imsi ? telephony.getSubscriberId() : telephony.getDeviceId();
    }
    catch (SecurityException e)
    {
      return null;
    }
  }
}
