/*
 * Immutable value that TrailTimeline builds from one reading and sorts by time; its fields are
 * final and set once in the constructor.
 */
package com.fenrinia.familysafety.ui;

import com.google.android.maps.GeoPoint;

/**
 * One point of a device's trail: where its reading put it (position, accuracy in meters) and when
 * (time, epoch seconds).
 */
public final class TrailPoint
{
	public final int		time;
	public final GeoPoint	position;
	public final float		accuracy;

	TrailPoint( int time, GeoPoint position, float accuracy )
	{
		this.time = time;
		this.position = position;
		this.accuracy = accuracy;
	}
}
