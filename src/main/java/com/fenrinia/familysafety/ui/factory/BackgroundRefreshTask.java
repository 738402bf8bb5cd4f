/*
 * Syncs the panel's alert dao on whatever thread runs it; updateAlertValue starts it on a new
 * thread after a local save.
 */
package com.fenrinia.familysafety.ui.factory;

import android.os.Looper;

final class BackgroundRefreshTask implements Runnable
{
  final MemberAdapter owner;

  BackgroundRefreshTask(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void run()
  {
    // A thread may call prepare only once, and each run gets a fresh thread.
    Looper.prepare();
    owner.alertDao.sync();
  }
}
