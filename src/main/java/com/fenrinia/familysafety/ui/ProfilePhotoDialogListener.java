/*
 * When the user confirms the photo dialog, applies the picked bitmap to the profile view and
 * uploads it.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class ProfilePhotoDialogListener implements DialogInterface.OnClickListener {

    final ProfileScreen screen;

    ProfilePhotoDialogListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Bitmap photoBitmap = screen.photoPicker.getBitmap();

        // With a null bitmap, nothing happens: the dialog stays open and photoPicker is kept.
        if (photoBitmap != null) {
            screen.updatePhoto(photoBitmap);
            // The local view is updated before the server call, so the new photo shows without
            // waiting for the upload.
            screen.updatePhotoOnServer(photoBitmap);

            screen.photoPicker = null;

            dialog.dismiss();
        }
    }
}
