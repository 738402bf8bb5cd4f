/*
 * Runnable whose run does nothing; it holds the alert screen but never touches it.
 */
package com.fenrinia.familysafety.ui;

final class ProximityEmptyRunnable implements Runnable {
    ProximityEmptyRunnable(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    public final void run() {
    }
}
