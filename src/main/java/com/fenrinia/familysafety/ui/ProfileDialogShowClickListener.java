/*
 * Builds the profile photo dialog and shows it on each click.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class ProfileDialogShowClickListener implements View.OnClickListener {

    final ProfileScreen screen;

    ProfileDialogShowClickListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        //show the photo dialog
        try {
            // A new dialog is created on every click and replaces the one held in
            // screen.photoDialog.
            screen.photoDialog = screen.createPhotoDialog();
            screen.photoDialog.show();
        } catch (NullPointerException e) {
            // A NullPointerException from building or showing the dialog is discarded, so the
            // click then does nothing.
            screen.context.getClass().getName();
        }
    }
}
