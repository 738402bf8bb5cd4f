/*
 * Button handler on the panic dialog that logs a close event through AnalyticsHelper and then
 * dismisses the dialog; whatever happens on dismissal is left to the dialog's dismiss handling.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class PanicDismissClickListener implements DialogInterface.OnClickListener {
    final WidgetDialogPanic dialog;
    PanicDismissClickListener(WidgetDialogPanic dialog){this.dialog=dialog;}
    @Override
    public final void onClick(final DialogInterface iface, final int button) {
        AnalyticsHelper.logEvent("close", "panicDialog_panicDismissBtn");
        iface.dismiss();
    }

}
