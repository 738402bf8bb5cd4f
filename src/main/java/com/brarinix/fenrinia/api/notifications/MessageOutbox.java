package com.brarinix.fenrinia.api.notifications;

import com.brarinix.fenrinia.api.data.FamilyMessage;

/**
 * The outbox of messages this phone sends to the account.
 */
public interface MessageOutbox {

	/**
	 * Keeps the message and sends it on a worker thread.
	 */
	void send(FamilyMessage message);

	/**
	 * Keeps the message to be sent by the next sendPending.
	 */
	long saveMessage(FamilyMessage message, boolean notify);

	/**
	 * Sends the kept messages now, on the calling thread.
	 */
	boolean sendPending(boolean notify);

	/**
	 * Removes the messages that have been sent.
	 */
	void deleteSent();
}
