/*
 * Builds the slider's horizontal device list once and can animate it. On the first run it inflates
 * the list layout, wires the slider's avatar click and long-click listeners, and gives it the
 * activity and Main's devices. It then adds the list to the scroll view; later runs reuse it.
 */
package com.fenrinia.familysafety.ui;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.gpstracker.R;

final class MapSliderDevicesRunnable implements Runnable {
	final MapSlider slider;
	final boolean animate;

	MapSliderDevicesRunnable(MapSlider slider, boolean animate) {
		this.slider = slider;
		this.animate = animate;
	}

	public final void run() {
		// The list is cached on the slider, so devices are set only when it is created and later
		// runs do not reload them.
		if (slider.devicesList == null) {
			 
			HorizontalScrollView svListDevices = (HorizontalScrollView) slider.rootView.findViewById(
					R.id.svListDevices);
			// The layout is inflated without a parent, which is why explicit wrap-content layout
			// params are set below.
			slider.devicesList = (DevicesList) slider.inflater.inflate(
					R.layout.devices_list, null);
			final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			slider.devicesList.setLayoutParams(lp);
			slider.devicesList.setAvatarClickListener(slider.avatarClickListener);
			slider.devicesList.setAvatarLongClickListener(slider.avatarLongClickListener);
			slider.devicesList.setActivity(slider.getActivity());
			// The slider's context is cast to Main, so this works only while the slider is hosted
			// by Main.
			slider.devicesList.setDevices(((Main) slider.context).getDevices());
			svListDevices.addView(slider.devicesList);
			svListDevices.invalidate();
		}
		// Animation runs on every call that asks for it, whether the list was just built or
		// reused.
		if (slider.devicesList != null && animate) {
			slider.devicesList.animateDevices();
		}
	}
}
