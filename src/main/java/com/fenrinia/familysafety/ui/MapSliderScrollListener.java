/*
 * Keeps the map markers in step with the horizontal time strip as it scrolls. Each time the
 * centred item changes, it gets that item's view from the slider's adapter and reads the list of
 * location entries stored under a view tag. It adds a marker for each entry that is not excluded
 * and either belongs to the selected device or lies inside the map bounds. currentPosition records
 * the last handled item, so repeated callbacks at the same spot do nothing.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.fenrinia.familysafety.adapters.items.LocationData;
import com.fenrinia.gpstracker.R;

import java.util.List;

import it.sephiroth.android.library.widget.HListView;

final class MapSliderScrollListener implements HListView.OnScrollListener {
	final MapSlider slider;

	MapSliderScrollListener(MapSlider slider) {
		this.slider = slider;
	}

	/**
	 * The target item is firstVisibleItem plus half of visibleItemCount with integer division; for
	 * example, 4 and 5 give 4 + 2 = 6.
	 */
	public final void onScroll(int firstVisibleItem, int visibleItemCount) {
		try {
			int nextItem = firstVisibleItem + (visibleItemCount / 2);
			if (slider.currentPosition != nextItem) {
				if (slider.onlineItems != null && slider.onlineItems.size() > 0) {
					slider.onlineItems = null; // the list is the strip's own: dropped, not emptied
				}
				// A fresh view is built with no convert view, only so its tag can be read; it is
				// not added anywhere here.
				View view = slider.sliderAdapter.getView(nextItem, null,
						slider.sliderList);
				slider.onlineItems = (List<LocationData>) view.getTag(R.id.TAG_ONLINE_ID);
				LocationData onlineDeviceInfo;
				if (slider.onlineItems != null) {
					for (int i = 0; i < slider.onlineItems.size(); i++) {
						onlineDeviceInfo = slider.onlineItems
								.get(i);
						if (!MapSlider.isExcluded(onlineDeviceInfo)) {
							// Device ids are compared ignoring case, and the selected device's
							// marker is added even when it lies outside the bounds.
							boolean isCurrentDevice = slider.selectedDevice.getDeviceId()
									.equalsIgnoreCase(
											onlineDeviceInfo.getDevice()
													.getDeviceId());
							if (isCurrentDevice
									|| slider.isInsideBounds(
											new LatLng(
													onlineDeviceInfo
															.getLatitude(),
													onlineDeviceInfo
															.getLongitude()))) {
								slider.addDeviceMarker(onlineDeviceInfo);
							}
						}
					}
				}
				// The position is saved only after the markers are added, so if an
				// IllegalStateException is thrown above it stays unchanged and the next scroll
				// retries the same item.
				slider.currentPosition = nextItem;
			}
		} catch (IllegalStateException e) {
			getClass().getName();
		}
	}
}
