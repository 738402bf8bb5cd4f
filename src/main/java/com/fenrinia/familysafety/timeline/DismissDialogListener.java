/*
 * Dismisses the dialog when its button is pressed; openAlert uses it for the cancel button of the
 * missing-alert dialog.
 */
package com.fenrinia.familysafety.timeline;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final PlaceMonitorCard owner;

    DismissDialogListener(PlaceMonitorCard owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
