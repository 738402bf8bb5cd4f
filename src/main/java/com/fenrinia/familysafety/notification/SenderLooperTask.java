/*
 * Runs on the thread InviteStatusSender starts, sending the outbox's pending messages and then
 * deleting the sent ones.
 */
package com.fenrinia.familysafety.notification;

import android.os.Looper;

final class SenderLooperTask
  implements Runnable
{
  final InviteStatusSender owner;

  SenderLooperTask(InviteStatusSender inviteStatusSender)
  {
    owner = inviteStatusSender;
  }

  public final void run()
  {
    // Gives this worker thread a Looper so that Handlers can be created on it.
    Looper.prepare();
    owner.outbox.sendPending(true);
    owner.outbox.deleteSent();
  }
}
