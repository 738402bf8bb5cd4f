/*
 * Looks up an address for the profile's last reading and signals the screen's handler to show it.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.fenrinia.familysafety.general.GeneralHelper;

final class ProfileDeviceInfoTask implements Runnable {

    final ProfileScreen screen;

    ProfileDeviceInfoTask(ProfileScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void run() {
        // Looper.prepare throws if the running thread already has a Looper, so this task can run
        // only once per thread.
        Looper.prepare();
        // The result travels through the shared screen.address field, not the message. The field
        // must be written before the message is sent.
        screen.address = GeneralHelper.getAddressFromLocation(screen.context,
                screen.lastReading.getLocation());
        // The message carries only what 0, so the receiver must read screen.address.
        screen.handler.sendEmptyMessage(0);
    }
}
