package com.fenrinia.familysafety.ui;

import android.view.View;

final class MapSliderButtonClickListener implements View.OnClickListener {
	final MapSlider slider;

	MapSliderButtonClickListener(MapSlider slider) {
		this.slider = slider;
	}

	/**
	 * Forwards any click to the slider; the clicked view is not checked.
	 */
	public final void onClick(View view) {
		slider.handleButtonClick();
	}
}
