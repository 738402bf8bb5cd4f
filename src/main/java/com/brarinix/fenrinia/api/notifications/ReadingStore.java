package com.brarinix.fenrinia.api.notifications;

import com.brarinix.fenrinia.api.data.AlertRecord2;

/**
 * The outbox of messages this phone sends to the account.
 */
public interface ReadingStore {

	/**
	 * Keeps the message and sends it on a worker thread.
	 */
	void send(AlertRecord2 message);

	/**
	 * Keeps the message to be sent by the next clearData.
	 */
	long saveReadingForced(AlertRecord2 message, boolean notify);

	/**
	 * Sends the kept messages now, on the calling thread.
	 */
	boolean clearData(boolean notify);

	/**
	 * Removes the messages that have been sent.
	 */
	void deleteAll();
}
