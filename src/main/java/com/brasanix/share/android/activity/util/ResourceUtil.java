/*
 * Finds resources by type and name through getIdentifier at run time, for example ("layout",
 * "mc_share_activity") in the host package.
 */
package com.brasanix.share.android.activity.util;

import android.content.Context;

/**
 * Resolves the SDK's resources by name in the host's package, so the SDK needs no R class.
 */
public final class ResourceUtil
{
  /** 0 when there is no such resource. */
  public static int getResourceId(Context context, String type, String name)
  {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }
}
