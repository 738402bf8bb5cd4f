/*
 * On any dismissal of the panic dialog, finishes the host activity and sets
 * WidgetDialogPanic.panicShowing back to false, the same steps PanicCancelListener takes on
 * cancel.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

final class PanicDismissListener implements DialogInterface.OnDismissListener {
    final WidgetDialogPanic dialog;
    PanicDismissListener(WidgetDialogPanic dialog){this.dialog=dialog;}
    @Override
    public final void onDismiss(final DialogInterface iface) {
        dialog.activity.finish();
        WidgetDialogPanic.panicShowing = false;
    }

}
