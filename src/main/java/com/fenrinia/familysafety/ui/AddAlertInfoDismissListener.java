/*
 * Dialog button handler that sends any click to the AddAlertInfo screen's dismissOptions,
 * whichever dialog or button fired it.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class AddAlertInfoDismissListener implements DialogInterface.OnClickListener {
	final AddAlertInfo info;

	AddAlertInfoDismissListener(AddAlertInfo info) {
		this.info = info;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		info.dismissOptions();
	}
}
