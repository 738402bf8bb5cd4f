/*
 * After a failed profile request, closes the progress dialog and offers a connection-error alert
 * with retry and cancel buttons.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.gpstracker.R;

final class ProfileErrorTask implements Runnable {

    final ProfileScreen screen;

    ProfileErrorTask(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // This task and ProfileCloseTask share one guard: only one of them sees the dialog
        // showing, provided both run on the same thread. The alert appears only if the progress
        // dialog is still up.
        if (screen.progressDialog != null && screen.progressDialog.isShowing()) {
            screen.progressDialog.dismiss();
            AlertDialog.Builder errorAlert = new AlertDialog.Builder(screen.context);
            errorAlert.setTitle(R.string.signin_conn_error_title);
            errorAlert.setMessage(R.string.no_error_getting_info_for_date);
            // Retry goes through the screen's photo uploader; cancel only closes the alert.
            errorAlert.setPositiveButton(R.string.retry,
                    new ErrorRetryClickListener(this));
            errorAlert.setNegativeButton(android.R.string.cancel,
                    new ErrorCancelClickListener(this));
            errorAlert.show();
        }
    }
}
