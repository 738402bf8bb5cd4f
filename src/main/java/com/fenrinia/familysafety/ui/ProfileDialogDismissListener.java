package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ProfileDialogDismissListener implements DialogInterface.OnClickListener {

    final ProfileScreen screen;

    ProfileDialogDismissListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clears photoPicker, so a photo that was chosen but dismissed is not kept for later.
        screen.photoPicker = null;
        dialog.dismiss();
    }
}
