/*
 * Posted task that makes a device Main's selected device and then shows a new MapSliderOptimized
 * fragment, with or without animation.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.data.Device;

final class MainShowDeviceRunnable implements Runnable {
	final Main main;
	final Device device;
	final Boolean animate;

	MainShowDeviceRunnable(Main main, Device device,
			Boolean animate) {
		this.main = main;
		this.device = device;
		this.animate = animate;
	}

	public final void run() {
		main.setSelectedDevice(device);
		main.showFragment(new MapSliderOptimized(), animate);
	}
}
