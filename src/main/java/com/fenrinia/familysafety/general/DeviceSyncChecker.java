/*
 * Waits for a device's first location. Each run reads the latest reading for the device id. If
 * that reading has a location, it posts a timeline event; if not, it schedules a fresh checker on
 * NewDeviceNotifier's shared static handler 10000 ms later. Checks therefore repeat every ten
 * seconds until a location arrives.
 */
package com.fenrinia.familysafety.general;

import android.content.Context;

import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.fenrinia.familysafety.timeline.PlaceMonitorCard;

public  final class DeviceSyncChecker implements Runnable
{
	Context context;
	String deviceId;
	public DeviceSyncChecker(Context context, String deviceId)
	{
		this.context = context;
		this.deviceId = deviceId;
	}
	public final void run()
	{
		DeviceReadings helper = DeviceReadings.getInstance(this.context);
		Reading reading = helper.getReading(this.deviceId);
		if (reading != null && reading.getLocation() != null) 
		{
			PlaceMonitorCard.postTimelineEvent(this.context, this.deviceId);
		}
		else
		{
			// retry until the device has a location
			NewDeviceNotifier.handler.postDelayed(new DeviceSyncChecker(this.context, this.deviceId), 10000);							
		}
	}
}
