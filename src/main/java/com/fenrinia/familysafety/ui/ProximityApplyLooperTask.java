/*
 * Prepares a Looper on the calling thread, registers the screen's saved and failed tasks on the
 * application, then starts an alert sync. The tasks are set before syncAlerts so they are in place
 * when it reports. Looper.prepare throws if the thread already has a Looper, so each run needs a
 * fresh thread.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.fenrinia.familysafety.general.ZmApplication;

final class ProximityApplyLooperTask implements Runnable {
    ProximityApplyLooperTask(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    public final void run() {
        Looper.prepare();

        ZmApplication.setAlertSavedTask(proximityAlert.alertSavedTask);
        ZmApplication.setAlertFailedTask(proximityAlert.alertFailedTask);

        AlertDaoProvider.getInstance(AddProximityAlert.context).syncAlerts();
    }
}
