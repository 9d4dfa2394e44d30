package com.brasanix.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's identifiers, from its TelephonyManager (permission READ_PHONE_STATE).
 */
public final class DeviceInfo
{
  public static String getImsi(Context paramContext)
  {
    return ((TelephonyManager)paramContext.getSystemService("phone")).getSubscriberId();
  }

  public static String getImei(Context paramContext)
  {
    return ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
  }
}
