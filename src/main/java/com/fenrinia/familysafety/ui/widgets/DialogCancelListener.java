/*
 * When the invite dialog is cancelled, passes the host activity to GeneralHelper.adjustSoftInput.
 * For a fragment host that is the fragment's current activity, as chosen by usesFragment.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.content.DialogInterface;

import com.fenrinia.familysafety.general.GeneralHelper;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ContactInviteDialog owner;
    DialogCancelListener(ContactInviteDialog owner){this.owner=owner;}
    @Override
    public final void onCancel(final DialogInterface p1) {
        if (!owner.usesFragment) {
            GeneralHelper.adjustSoftInput(owner.activity);
        } else {
            GeneralHelper.adjustSoftInput(owner.fragment.getActivity());
        }
    }

}
