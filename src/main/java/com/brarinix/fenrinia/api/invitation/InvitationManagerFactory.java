/*
 * Builds InvitationManager objects. The two shorter overloads pass null for the callbacks they
 * omit and then defer to the four-callback form; the response handler skips null callbacks, so
 * those statuses notify no one.
 */
package com.brarinix.fenrinia.api.invitation;

import android.content.Context;

/**
 * Factory for Invitation Interface.
 */
public final class InvitationManagerFactory {

	public static InvitationManager create(Context context,
			Runnable onSignupCallback, Runnable onErrorCallback) {
		return create(context, onSignupCallback, null, null,
				onErrorCallback);
	}

	/**
	 * The overloads differ only by argument count, so three Runnables select the validated, code
	 * and error form.
	 */
	public static InvitationManager create(Context context,
			Runnable onValidatedCallback, Runnable onCodeCallback,
			Runnable onErrorCallback) {
		return create(context, null, onValidatedCallback, onCodeCallback,
				onErrorCallback);
	}

	public static InvitationManager create(Context context,
			Runnable onSignupCallback, Runnable onValidatedCallback,
			Runnable onCodeCallback, Runnable onErrorCallback) {
		return new InvitationManager(context, onSignupCallback,
				onValidatedCallback, onCodeCallback, onErrorCallback);
	}

}
