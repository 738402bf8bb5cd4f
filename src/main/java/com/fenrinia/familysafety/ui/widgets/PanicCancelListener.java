/*
 * When the panic dialog is cancelled, finishes its host activity and sets the static
 * WidgetDialogPanic.panicShowing flag back to false.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

final class PanicCancelListener implements DialogInterface.OnCancelListener {
    final WidgetDialogPanic dialog;
    PanicCancelListener(WidgetDialogPanic dialog){this.dialog=dialog;}
    @Override
    public final void onCancel(final DialogInterface iface) {
        dialog.activity.finish();
        WidgetDialogPanic.panicShowing = false;
    }

}
