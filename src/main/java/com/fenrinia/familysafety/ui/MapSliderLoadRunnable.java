/*
 * Finishes a slider load: it turns loading off, resets devices and sets up the map. It then starts
 * loaders 3 and 20, forcing loader 20 to load at once, and calls finishLoad.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderLoadRunnable implements Runnable {
	final MapSlider slider;

	MapSliderLoadRunnable(MapSlider slider) {
		this.slider = slider;
	}

	public final void run() {
		MapSlider.setLoading(slider, false);
		slider.resetDevices();
		slider.initMap();
		try {
			slider.getLoaderManager().initLoader(3,
					null, slider.loaderCallbacks);
			slider.onlineLoader = slider.getLoaderManager().initLoader(20,
							null, slider.loaderCallbacks);
			slider.onlineLoader.forceLoad();
		} catch (IllegalStateException e) {
			 getClass().getName();
		}
		MapSlider.finishLoad(slider);
	}
}
