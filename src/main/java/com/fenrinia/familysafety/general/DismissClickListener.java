/*
 * No-button handler for the new-device dialog. It only dismisses the dialog; the device was
 * already recorded as notified when the dialog was shown.
 */
package com.fenrinia.familysafety.general;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final NewDeviceNotifier owner;
	DismissClickListener(NewDeviceNotifier owner)
	{
		this.owner = owner;
	}
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();			
	}
}
