package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ErrorRetryClickListener implements DialogInterface.OnClickListener {

    final ProfileErrorTask dialogTask;

    ErrorRetryClickListener(ProfileErrorTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            int which) {
        // Retry goes through the photo uploader; the alert button closes the dialog by itself.
        dialogTask.screen.photoUploader.retry();
    }
}
