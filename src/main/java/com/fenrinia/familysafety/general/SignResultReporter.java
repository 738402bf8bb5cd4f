package com.fenrinia.familysafety.general;

/**
 * One instance per sign result code; running it records that code in DeviceRegistrar.lastResult.
 */
final class SignResultReporter implements Runnable {

    final DeviceRegistrar owner;
    private int resultCode = 0;

    SignResultReporter(DeviceRegistrar deviceRegistrar, int resultCode) {
        owner = deviceRegistrar;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        DeviceRegistrar.lastResult = resultCode;
        this.getClass().getName();
    }
}
