/*
 * Opens the panic dialog activity when the action-bar panic button is tapped.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.widgets.WidgetDialogPanic;

final class PanicClickListener implements View.OnClickListener {
	final FamilyMessengerController messenger;

	PanicClickListener(FamilyMessengerController messenger) {
		this.messenger = messenger;
	}

	public final void onClick(View view) {
		// Uses the tapped view's context, so the same listener works for any host.
		Intent intent = new Intent(view.getContext(), WidgetDialogPanic.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		view.getContext().startActivity(intent);
	}
}
