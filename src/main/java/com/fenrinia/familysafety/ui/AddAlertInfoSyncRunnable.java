/*
 * Asks the alert DAO, built from the static AddAlertInfo.context rather than from info, to send
 * its stored alerts to the server.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;

/**
 * Worker thread of AddAlertInfo: sends the stored alert to the server.
 */
final class AddAlertInfoSyncRunnable implements Runnable {
	final AddAlertInfo info;

	AddAlertInfoSyncRunnable(AddAlertInfo info) {
		this.info = info;
	}

	@Override
	public final void run() {
		AlertDaoProvider.getInstance(AddAlertInfo.context).sync();
	}
}
