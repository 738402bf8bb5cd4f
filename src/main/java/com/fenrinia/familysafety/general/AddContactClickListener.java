/*
 * Handles the Yes button of the new-device dialog. It asks the owning notifier to save the current
 * device as a contact, shows a toast only when that reports success, and always dismisses the
 * dialog.
 */
package com.fenrinia.familysafety.general;

import android.content.DialogInterface;
import android.widget.Toast;

final class AddContactClickListener implements DialogInterface.OnClickListener
{
	final NewDeviceNotifier owner;
	AddContactClickListener(NewDeviceNotifier owner)
	{
		this.owner = owner;
	}
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		Boolean contactAdded = this.owner.addDeviceToContacts();
		if (contactAdded) 
		{
			Toast.makeText(this.owner.context, "Contact added successfully", this.owner.toastDuration).show();
		}
		dialog.dismiss();		
	}
}
