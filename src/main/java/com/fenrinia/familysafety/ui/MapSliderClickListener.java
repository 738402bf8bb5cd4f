package com.fenrinia.familysafety.ui;

import android.view.View;

final class MapSliderClickListener implements View.OnClickListener {
	final MapSlider slider;

	MapSliderClickListener(MapSlider slider) {
		this.slider = slider;
	}

	/**
	 * Forwards every click; which view was clicked is ignored.
	 */
	public final void onClick(View view) {
		slider.handleClick();
	}
}
