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
		// Loads the range from rangeStart to rangeEnd on a background thread, and the count goes
		// back through the handler.
		Looper.prepare();
		ArrayList results = new ArrayList<>();
		int count = info.inviteService.load(info.rangeStart, info.rangeEnd,
				results);
		info.handler.post(new InviteListResultTask(this, count));
	}

}
