/*
 * Runs on the upload thread: it sets the photo on the device, queues the device in the registry
 * and flushes. The flush result decides which task is posted to the UI thread. The device and
 * bitmap are remembered so that retry can send them again.
 */
package com.fenrinia.familysafety.ui;

import android.graphics.Bitmap;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;

/**
 * Sends a device's new photo to the server, then closes the profile, or offers a retry.
 */
final class ProfilePhotoUploader {
    final ProfileScreen screen;
    /**
     * Null until the first upload, so retry does nothing before then.
     */
    private Device device;
    private Bitmap bitmap;

    ProfilePhotoUploader(ProfileScreen screen) {
        this.screen = screen;
    }

    /**
     * Blocks on the network: call it on a worker thread.
     */
    final void upload(Device device, Bitmap bitmap) {
        this.device = device;
        this.bitmap = bitmap;
        // The photo is set on the device object first, and nothing here undoes it when the flush
        // fails.
        device.setPhoto(bitmap);
        DeviceRegistry registry = DeviceRegistry.getInstance(screen.context);
        registry.upload(device);
        // true posts ProfileCloseTask and false posts ProfileErrorTask, both on the UI thread,
        // since this method runs on a worker thread.
        if (registry.flush()) {
            screen.runOnUiThread(new ProfileCloseTask(screen));
        } else {
            screen.runOnUiThread(new ProfileErrorTask(screen));
        }
    }

    /**
     * Sends the last photo again.
     */
    final void retry() {
        if (device != null) {
            // Goes back through ProfileScreen, which shows the progress dialog again and starts a
            // fresh thread, as each run of ProfilePhotoUploadTask needs one without a Looper.
            screen.updatePhotoOnServer(bitmap);
        }
    }
}
