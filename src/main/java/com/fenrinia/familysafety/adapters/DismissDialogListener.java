/*
 * Closes the dialog whose button was pressed; neither the button index nor the stored adapter is
 * used.
 */
package com.fenrinia.familysafety.adapters;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final FamilyMembersAdapter adapter;

	DismissDialogListener(FamilyMembersAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
