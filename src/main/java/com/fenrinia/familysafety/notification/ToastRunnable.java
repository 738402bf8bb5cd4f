/*
 * Shows the notification's inherited id as a long toast; DeviceNotification posts this to the main
 * thread for the device-toast token.
 */
package com.fenrinia.familysafety.notification;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final DeviceNotification owner;
    ToastRunnable(final DeviceNotification owner) {
        this.owner = owner;
    }
    
    public final void run() {
        Toast.makeText(owner.app.getApplicationContext(), owner.id, Toast.LENGTH_LONG).show();
    }
}
