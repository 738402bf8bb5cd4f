/*
 * Closes the profile screen once its progress dialog is still showing.
 */
package com.fenrinia.familysafety.ui;

final class ProfileCloseTask implements Runnable {

    final ProfileScreen screen;

    ProfileCloseTask(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // If the dialog was already dismissed or was never created, the screen stays open.
        if (screen.progressDialog != null && screen.progressDialog.isShowing()) {
            screen.progressDialog.dismiss();
            screen.finish();
        }
    }
}
