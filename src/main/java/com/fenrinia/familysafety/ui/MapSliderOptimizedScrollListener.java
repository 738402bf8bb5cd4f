/*
 * Scroll handler for the minute timeline. When the middle visible item changes, it adds map
 * markers for that minute's unfiltered locations and updates the slider label.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.gms.maps.model.LatLng;
import com.fenrinia.familysafety.adapters.items.LocationData;

import java.util.List;

final class MapSliderOptimizedScrollListener implements it.sephiroth.android.library.widget.HListView.OnScrollListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedScrollListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onScroll( int firstVisibleItem, int visibleItemCount )
	{
		try
		{
			// The middle visible item stands for the slider position. For example, with first item
			// 100 and 11 visible, middle is 100 + 11/2 = 105.
			int middle = firstVisibleItem + visibleItemCount / 2;
			if ( optimized.sliderPosition != middle )
			{
				List<LocationData> list = (List<LocationData>) optimized.locationsByMinute.get( middle );
				if ( list != null && list.size() > 0 )
				{
					for ( LocationData item : list )
					{
						// A location gets a marker when it is not filtered and either belongs to
						// the selected device or isNewLocation reports its point as new.
						if ( !MapSliderOptimized.isFiltered( item )
								&& ( item.getDevice().getDeviceId().equalsIgnoreCase( optimized.selectedDevice.getDeviceId() ) || optimized
										.isNewLocation( new LatLng( item.getLatitude(), item.getLongitude() ) ) ) )
						{
							optimized.addMarker( item );
						}
					}
				}
				optimized.sliderPosition = middle;

				optimized.updateSliderLabel();
			}

		}
		catch ( IllegalStateException e )
		{
			getClass().getName();
		}
	}
}
