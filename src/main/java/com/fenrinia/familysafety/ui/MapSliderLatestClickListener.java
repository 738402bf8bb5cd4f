/*
 * Routes the Latest button of the old map screen to MapSlider.showLatestReading for every click.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class MapSliderLatestClickListener implements View.OnClickListener {
	final MapSlider slider;

	MapSliderLatestClickListener(MapSlider slider) {
		this.slider = slider;
	}

	/**
	 * Forwards every click; which view was clicked is ignored.
	 */
	public final void onClick(View view) {
		slider.showLatestReading();
	}
}
