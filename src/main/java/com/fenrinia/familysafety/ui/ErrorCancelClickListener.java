/*
 * Handles the cancel button of the alert that ProfileErrorTask builds, and only dismisses that
 * alert.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ErrorCancelClickListener implements DialogInterface.OnClickListener {

    final ProfileErrorTask dialogTask;

    ErrorCancelClickListener(ProfileErrorTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
    }
}
