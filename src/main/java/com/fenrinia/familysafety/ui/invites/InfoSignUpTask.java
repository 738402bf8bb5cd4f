/*
 * Signs the user up away from the main thread, then posts the numeric result back to InviteInfo
 * through its handler as an InfoSignUpResultTask.
 */
package com.fenrinia.familysafety.ui.invites;

import android.os.Looper;

import java.util.ArrayList;

final class InfoSignUpTask implements Runnable {

	final InviteInfo info;

	InfoSignUpTask(InviteInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		// Signs up with the typed e-mail (userEmail) and password (userPassword) on a background
		// thread, joining the invitation's family (token, then code); the result code goes back
		// through the handler.
		Looper.prepare();
		// The invitation is sent as a list with the token first and the code second; a missing
		// extra goes in as null.
		ArrayList results = new ArrayList<>();
		results.add(info.inviteToken);
		results.add(info.inviteCode);
		int result = info.inviteService.registerNewUserWithData(info.userEmail, info.userPassword,
				results);
		// Posting instead of calling onResult here moves the result onto the thread that created
		// the screen's handler.
		info.handler.post(new InfoSignUpResultTask(this, result));
	}

}
