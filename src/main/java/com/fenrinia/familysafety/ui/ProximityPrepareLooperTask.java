/*
 * Gives the calling thread a Looper and starts an alert sync, without registering saved or failed
 * tasks first. Looper.prepare throws on a thread that already has a Looper.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;

final class ProximityPrepareLooperTask implements Runnable {
    ProximityPrepareLooperTask(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    public final void run() {
        Looper.prepare();

        AlertDaoProvider.getInstance(AddProximityAlert.context).syncAlerts();
    }
}
