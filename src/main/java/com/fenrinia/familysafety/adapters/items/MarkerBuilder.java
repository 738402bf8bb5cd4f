/*
 * Builds Google Maps MarkerOptions for one device. The constructor sets the title to the device
 * id, the anchors and a position from the reading; setLocation can override that position, and
 * buildMarker picks the icon and returns the options. The icon is a tracking marker drawn from the
 * reading when useDeviceIcon is on and the reading has a location; otherwise it is a named contact
 * marker labelled with an HH:mm time. Each buildMarker call replaces the icon on the same
 * MarkerOptions instance.
 */
package com.fenrinia.familysafety.adapters.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.fenrinia.familysafety.general.GeneralHelper;

import java.text.SimpleDateFormat;

public final class MarkerBuilder
{
	private MarkerOptions markerOptions;
	private Reading locationInfo;
	private Bitmap icon;
	private Context context;
	private Device member;
	private Location location;

	public MarkerBuilder(Context context, Device device, Reading locationInfo)
	{
		this.useDeviceIcon = false;
		this.context = context;
		this.markerOptions = new MarkerOptions();

		if (device != null)
		{
			this.member = device;
			// Starts at 0,0, so a device without a located reading still has a position.
			this.markerOptions.position(new LatLng(0d, 0d));
			this.markerOptions.title(device.getDeviceId());
			this.markerOptions.flat(false);
			// Anchor 0.44 across and 1.0 down pins the icon's bottom edge, a little left of
			// centre, to the point; the info window sits on the top edge at the same x.
			this.markerOptions.anchor(0.44f, 1.0f);
			this.markerOptions.infoWindowAnchor(0.44f, 0f);
		}

		if (locationInfo != null)
		{
			this.locationInfo = locationInfo;
			if (this.locationInfo != null && locationInfo.getLocation() != null)
			{
				this.markerOptions.position(new LatLng(locationInfo.getLocation().getLatitude(), locationInfo.getLocation().getLongitude()));
			}
		}
	}

	public final void setUseDeviceIcon(boolean useDeviceIcon)
	{
		this.useDeviceIcon = useDeviceIcon;
	}

	public final void setLocation(Location location)
	{
		this.location = location;
		if (this.location != null)
		{
			this.markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	public final Device getMember()
	{
		return this.member;
	}

	public final MarkerOptions buildMarker()
	{
		// Needs the constructor to have received a non-null device, because member is read here.
		this.icon = this.member.getIcon(this.context);

		String time = "";
		if (this.locationInfo != null)
		{
			time = (new SimpleDateFormat("HH:mm")).format(GeneralHelper.secondsToDate(locationInfo.getTimestamp()));
		}

		// A location set through setLocation overrides the reading's time; its milliseconds are
		// converted to seconds before formatting.
		if (this.location != null)
		{
			time = (new SimpleDateFormat("HH:mm")).format(GeneralHelper.secondsToDate(GeneralHelper.millisToSeconds(location.getTime())));
		}

		if ((this.locationInfo != null && this.locationInfo.getLocation() != null) && this.useDeviceIcon)
		{
			this.icon = GeneralHelper.getTrackingMarker(this.context, new LocationData(this.locationInfo, this.member));

		}
		else
		{
			this.icon = GeneralHelper.buildNamedContactMarker(this.context, this.member, time);
		}

		this.markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.icon));

		return this.markerOptions;
	}

	private boolean useDeviceIcon = false;
}
