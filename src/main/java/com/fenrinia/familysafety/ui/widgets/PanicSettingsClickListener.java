/*
 * Button handler on the panic dialog that dismisses it, then starts SettingsPanicScreen through
 * WidgetDialogPanic's startActivity. The explicit Intent is built with the dialog's context.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrinia.familysafety.settings.SettingsPanicScreen;

final class PanicSettingsClickListener implements DialogInterface.OnClickListener {
    final WidgetDialogPanic dialog;
    PanicSettingsClickListener(WidgetDialogPanic dialog){this.dialog=dialog;}
    @Override
    public final void onClick(final DialogInterface iface, final int button) {
        iface.dismiss();
        final Intent settings = new Intent(dialog.context, SettingsPanicScreen.class);
        dialog.startActivity(settings);
    }

}
