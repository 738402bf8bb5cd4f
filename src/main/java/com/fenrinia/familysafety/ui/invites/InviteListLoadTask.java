package com.fenrinia.familysafety.ui.invites;

import android.os.Looper;

import java.util.ArrayList;

final class InviteListLoadTask implements Runnable {

	final InviteInfo info;

	InviteListLoadTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		// Signs up with the typed e-mail (rangeStart) and password (rangeEnd) on a background
		// thread, joining the invitation's family (token, then code); the result code goes back
		// through the handler.
		Looper.prepare();
		ArrayList results = new ArrayList<>();
		results.add(info.inviteToken);
		results.add(info.inviteCode);
		int count = info.inviteService.registerNewUserWithData(info.rangeStart, info.rangeEnd,
				results);
		info.handler.post(new InviteListResultTask(this, count));
	}

}
