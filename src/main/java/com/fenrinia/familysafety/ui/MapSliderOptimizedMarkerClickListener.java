/*
 * Map marker handler that treats the marker's title as a device id and selects that device.
 * Returning true tells GoogleMap the click is consumed, so the map's default marker behavior does
 * not run.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MapSliderOptimizedMarkerClickListener implements GoogleMap.OnMarkerClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedMarkerClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final boolean onMarkerClick( Marker marker )
	{
		getClass().getName();

		optimized.selectDeviceById( marker.getTitle() );
		return true;
	}
}
