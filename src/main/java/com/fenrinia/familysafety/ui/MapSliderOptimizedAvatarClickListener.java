/*
 * Handles a tap on a device avatar. After logging the tap, it selects that device if the account
 * is premium or the device id matches ownDevice's id, ignoring case; otherwise it shows the
 * premium dialog.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;

final class MapSliderOptimizedAvatarClickListener implements View.OnClickListener
{
	final MapSliderOptimized	optimized;

	MapSliderOptimizedAvatarClickListener( MapSliderOptimized optimized )
	{
		this.optimized = optimized;
	}

	@Override
	public final void onClick( View v )
	{
		AnalyticsHelper.logEvent( "clk", "mapSlider_devAvatar" );

		Device device = ( (DeviceAvatar) v ).getDevice();
		// Avatars whose device has no id are ignored.
		if ( device.getDeviceId() != null )
		{
			if ( optimized.account.isPremium() || optimized.ownDevice.getDeviceId().equalsIgnoreCase( device.getDeviceId() ) )
			{
				optimized.selectDevice( device );
			}
			else
			{
				optimized.showPremiumDialog();
			}
		}
	}
}
