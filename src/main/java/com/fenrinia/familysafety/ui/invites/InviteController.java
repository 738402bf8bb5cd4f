/*
 * Wraps one InvitationManager for an invite screen. check() clears the old status, stores the
 * follow-up task and sends the code and token. Whichever of the three answer tasks the manager
 * runs stores its status through onAnswer, which then runs the follow-up once. The screens read
 * getStatus, getDestName and getProfile after that, and accept() lets error dialogs restart the
 * flow on the main thread.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarinix.fenrinia.api.invitation.InvitationManager;
import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;

/**
 * Asks the invitations server about an invitation's code and token and keeps its answer: the
 * status ("v" valid; null when the server knows no such live invitation or cannot be reached),
 * the invitee's name and profile. accept() runs the screen's accept again, on the main thread.
 */
final class InviteController {

	private final InvitationManager manager;
	private final Runnable acceptTask;
	/**
	 * check sets it and onAnswer clears it before running it, so each check's follow-up runs at
	 * most once.
	 */
	private Runnable answerTask;
	private String status;

	InviteController(Context context, Runnable acceptTask) {
		this.acceptTask = acceptTask;
		this.manager = InvitationManagerFactory.create(context, new InviteAnswerTask(this, "v"),
				new InviteAnswerTask(this, "i"), new InviteAnswerTask(this, null));
	}

	/**
	 * Sends the code and token; then, on the main thread, runs the given task with the answer
	 * kept. Codes and tokens other than six characters are not sent: no such invitation.
	 */
	final void check(String code, String token, Runnable then) {
		// Until the answer arrives, getStatus returns null instead of the previous check's status.
		status = null;
		answerTask = then;
		// Example: the code "AB12" has four characters, so the answer is null at once and the
		// follow-up runs synchronously inside check, before check returns.
		if (code == null || token == null || code.length() != 6 || token.length() != 6) {
			onAnswer(null);
		} else {
			manager.validate(code, token);
		}
	}

	final void onAnswer(String answer) {
		status = answer;
		Runnable task = answerTask;
		// Cleared before running, so a follow-up that calls check again keeps the new task it
		// sets.
		answerTask = null;
		if (task != null) {
			task.run();
		}
	}

	final String getStatus() {
		return status;
	}

	final String getDestName() {
		return manager.getDestName();
	}

	final String getProfile() {
		return manager.getProfile();
	}

	final void accept() {
		// Its callers are error dialogs on threads of their own, which end when the dialog closes;
		// the accept's progress dialog must not live on such a thread.
		new Handler(Looper.getMainLooper()).post(acceptTask);
	}
}
