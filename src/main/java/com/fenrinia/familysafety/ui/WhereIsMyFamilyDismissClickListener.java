/*
 * Dialog button handler that only dismisses the dialog; the WhereIsMyFamilyActivity reference is
 * not used.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class WhereIsMyFamilyDismissClickListener implements DialogInterface.OnClickListener {
	
	final WhereIsMyFamilyActivity owner;
	
	WhereIsMyFamilyDismissClickListener(WhereIsMyFamilyActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
