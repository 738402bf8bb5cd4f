package com.fenrinia.familysafety.ui;

import android.graphics.Bitmap;
import android.os.Looper;

final class ProfileBitmapTask implements Runnable {

    final ProfileScreen screen;
    final Bitmap bitmap;


    ProfileBitmapTask(ProfileScreen screen, Bitmap bitmap) {
        this.screen = screen;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Looper.prepare lets this thread create Handlers; it throws if the thread already has a
        // Looper, so each run needs a fresh thread.
        Looper.prepare();
        screen.imageLoader.load(screen.device, bitmap);
    }
}
