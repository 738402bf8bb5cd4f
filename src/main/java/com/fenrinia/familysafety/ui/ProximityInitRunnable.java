/*
 * Finishes setting up the alert screen: it draws the radius and the map, moves the camera, then
 * sets initialized before calling onInitialized, so that callback already sees the flag.
 */
package com.fenrinia.familysafety.ui;

final class ProximityInitRunnable implements Runnable {
    ProximityInitRunnable(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    final public void run() {
        proximityAlert.refreshRadius();
        proximityAlert.refreshMap();
        proximityAlert.updateCamera();
        proximityAlert.initialized = true;
        proximityAlert.onInitialized();
    }
}
