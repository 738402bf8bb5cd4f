/*
 * Runnable that redraws only the alert radius, leaving the map and camera as they are.
 */
package com.fenrinia.familysafety.ui;

final class ProximityRefreshRunnable implements Runnable {
    ProximityRefreshRunnable(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    public final void run() {
        proximityAlert.refreshRadius();
    }
}
