/*
 * Runnable that ProfileScreen starts on a new thread to upload a photo: it prepares a Looper on
 * that thread and hands the screen's device and this bitmap to the screen's uploader.
 */
package com.fenrinia.familysafety.ui;

import android.graphics.Bitmap;
import android.os.Looper;

final class ProfilePhotoUploadTask implements Runnable {

    final ProfileScreen screen;
    final Bitmap bitmap;


    ProfilePhotoUploadTask(ProfileScreen screen, Bitmap bitmap) {
        this.screen = screen;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Looper.prepare lets this thread create Handlers; it throws if the thread already has a
        // Looper, so each run needs a fresh thread.
        Looper.prepare();
        // screen.device is read when the task runs, not when the task was built.
        screen.photoUploader.upload(screen.device, bitmap);
    }
}
