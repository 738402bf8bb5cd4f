/*
 * Click listener bound at construction to one MapSlider, which it asks to reload its currently
 * selected date.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class MapSliderReloadClickListener implements View.OnClickListener {
	final MapSlider slider;

	MapSliderReloadClickListener(MapSlider slider) {
		this.slider = slider;
	}

	/**
	 * Forwards any click to the slider; the clicked view is not checked.
	 */
	public final void onClick(View view) {
		slider.reloadSelectedDate();
	}
}
