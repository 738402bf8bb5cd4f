/*
 * Negative-button handler that only dismisses the dialog. Dismissing, unlike cancelling, does not
 * run DialogCancelListener, and no invite is sent.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final ContactInviteDialog owner;
    DialogDismissClickListener(ContactInviteDialog owner){this.owner=owner;}
    @Override
    public final void onClick(final DialogInterface iface, final int arg1) {
        iface.dismiss();
    }

}
