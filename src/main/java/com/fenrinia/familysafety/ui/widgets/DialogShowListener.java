/*
 * Runs once the invite dialog is visible and its positive button exists. It replaces that button's
 * click handling with SendButtonClickListener, which reaches the dialog object through this
 * listener's owner field.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final ContactInviteDialog owner;
    DialogShowListener(ContactInviteDialog owner){
        this.owner=owner;
    }
    @Override
    public final void onShow(final DialogInterface iface) {
        final AlertDialog ad = (AlertDialog) iface;
        Button b = ad.getButton(AlertDialog.BUTTON_POSITIVE);

        b.setOnClickListener(new SendButtonClickListener(this));
    }

}
