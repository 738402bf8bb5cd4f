package com.fenrinia.familysafety.general;

import android.os.Looper;

import com.brarinix.fenrinia.api.notifications.MapDataHelper;

/**
 * Run on its own thread by DeviceRegistrar.startBackgroundService.
 */
final class ServiceStarter implements Runnable {
    final DeviceRegistrar owner;

    ServiceStarter(DeviceRegistrar deviceRegistrar) {
        owner = deviceRegistrar;
    }

    @Override
    public final void run() {
        // The new thread has no Looper yet.
        Looper.prepare();
        MapDataHelper mapData = MapDataHelper.getInstance(DeviceRegistrar.appContext);
        mapData.sync();
    }
}
