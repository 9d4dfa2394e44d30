/*
 * Wraps the SiteLongClickListener that started the unbind, so BindThread reaches its site,
 * adapter, session and views through info.
 */
package com.brasanix.share.android.activity.adapter;

/**
 * What BindThread unbinds: the long-clicked site with its adapter, screen and views.
 */
final class ShareBindHolder
{
  final SiteLongClickListener info;

  ShareBindHolder(SiteLongClickListener info)
  {
    this.info = info;
  }
}
