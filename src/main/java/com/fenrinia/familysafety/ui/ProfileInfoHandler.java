/*
 * Refreshes the profile's device info whenever the handler receives a message.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.os.Message;

final class ProfileInfoHandler extends Handler {

    final ProfileScreen screen;

    ProfileInfoHandler(ProfileScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void handleMessage(Message msg) {
        // The message content is ignored. The address is read from the shared screen field that
        // ProfileDeviceInfoTask fills.
        screen.updateDeviceInfo(screen.address);
    }
}
