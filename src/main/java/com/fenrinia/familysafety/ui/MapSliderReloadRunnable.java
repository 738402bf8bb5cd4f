/*
 * Ends a history load: it closes the progress dialog, clears the application's load task and
 * callback, and marks the selected date as loaded. It then clears the markers and restarts loader
 * 20 with a forced load.
 */
package com.fenrinia.familysafety.ui;

final class MapSliderReloadRunnable implements Runnable {
	final MapSlider slider;

	MapSliderReloadRunnable(MapSlider slider) {
		this.slider = slider;
	}

	public final void run() {
		if (slider.progressDialog != null) {
			slider.progressDialog.dismiss();
		}
		slider.application.setLoadTask(null);
		slider.application.setLoadCallback(null);
		// The key is the selected date's time in milliseconds, so each selected day is recorded
		// under that instant.
		slider.loadedDates.put(slider.selectedDate.getTimeInMillis(), true);
		slider.clearMarkers();
		try {
			slider.onlineLoader = slider.getLoaderManager().restartLoader(20,
							null, slider.loaderCallbacks);
			slider.onlineLoader.forceLoad();
		} catch (IllegalStateException e) {
			 
		}
	}
}
