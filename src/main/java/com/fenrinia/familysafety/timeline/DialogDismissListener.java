/*
 * Dialog button click handler that simply dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.fenrinia.familysafety.timeline;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final TimelineCard owner;

	DialogDismissListener(TimelineCard owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
