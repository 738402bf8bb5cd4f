/*
 * Plain holder with public fields that map code fills and ZmCustomMapview's overlay reads when
 * drawing.
 */
package com.fenrinia.familysafety.ui.maputils;

import com.brarinix.fenrinia.api.data.Device;
import com.google.android.maps.GeoPoint;

/**
 * One device's point on the old map view: where it was (position, accuracy in meters) and when
 * (time, epoch seconds).
 */
public final class MapItem
{
	public Device	device;
	public int		time;
	public GeoPoint	position;
	public float	accuracy;
}
