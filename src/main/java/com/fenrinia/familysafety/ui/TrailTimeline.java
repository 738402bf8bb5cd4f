/*
 * Keeps the loaded day in static state shared by every instance: the points map, guarded by its
 * own lock, and startTime. Each load runs on a new thread and builds the day's map apart from the
 * shared one. It then swaps that map in under the lock, so readers always see one whole day. The
 * find methods scan a single device's sorted list.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.ui.maputils.DayLoader;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The family's location trail of one day for LocalizationScreen: per device, the points of its
 * readings of that day, oldest first. One trail is held for the whole app (like the one map view),
 * so a new screen finds the day already loaded.
 *
 * load() works on its own thread: it fetches the account's new readings from the server, reports
 * the day to the app (message 33 or 34, as the map screens do), reads the day's readings from the
 * readings repository and posts on the main thread: loading when it starts, failed when the
 * server could not be reached (the stored readings are still used), then ready when the asked
 * device has points that day, else cleared.
 */
public final class TrailTimeline
{
	/**
	 * Maps a device id to its points sorted by time; a list is never empty, because one is only
	 * created when a point is added to it.
	 */
	private static final Map<String, List<TrailPoint>>	points		= new HashMap<String, List<TrailPoint>>();
	private static int									startTime	= 0;
	/**
	 * Compares the times instead of subtracting them, so times far apart cannot overflow the int
	 * result.
	 */
	private static final Comparator<TrailPoint>			BY_TIME		= new Comparator<TrailPoint>()
	{
		public int compare( TrailPoint a, TrailPoint b )
		{
			return a.time < b.time ? -1 : ( a.time == b.time ? 0 : 1 );
		}
	};

	private final Context								context;
	/**
	 * Bound to the main looper, so the callbacks run on the main thread whichever thread built
	 * this object.
	 */
	private final Handler								handler		= new Handler( Looper.getMainLooper() );
	private final Runnable								ready, loading, cleared, failed;

	/**
	 * Starts loading today's trail of every device.
	 */
	public TrailTimeline( Context context, Runnable ready, Runnable loading, Runnable cleared, Runnable failed )
	{
		// Only the application context is kept, so the loader thread does not hold on to a screen.
		this.context = context.getApplicationContext();
		this.ready = ready;
		this.loading = loading;
		this.cleared = cleared;
		this.failed = failed;
		load( null, TimeUtils.toSeconds( Calendar.getInstance() ) );
	}

	/**
	 * Loads the day holding time (epoch seconds); ready or cleared tells whether deviceId (any
	 * device when null) has points that day.
	 */
	public final void load( final String deviceId, final int time )
	{
		new Thread( new Runnable()
		{
			public void run()
			{
				handler.post( loading );
				Calendar day = Calendar.getInstance();
				// Only the day that holds time matters; the time of day is reset below.
				day.setTimeInMillis( TimeUtils.toMillis( time ) );
				try
				{
					SyncFactory.downloadReadings( context );
				}
				catch ( DaoException e )
				{
					handler.post( failed );
				}
				// Calendar months count from 0, hence the +1: a time in March gives month 3.
				new DayLoader( context ).load( day.get( Calendar.YEAR ), day.get( Calendar.MONTH ) + 1, day.get( Calendar.DAY_OF_MONTH ), false );

				// Example: a time at 14:30 local gives start at that day's 00:00:00 and end one
				// second before the next midnight, 86399 seconds later on a 24-hour day.
				day.set( Calendar.HOUR_OF_DAY, 0 );
				day.set( Calendar.MINUTE, 0 );
				day.set( Calendar.SECOND, 0 );
				day.set( Calendar.MILLISECOND, 0 );
				int start = TimeUtils.toSeconds( day );
				day.add( Calendar.DAY_OF_MONTH, 1 );
				int end = TimeUtils.toSeconds( day ) - 1;

				Map<String, List<TrailPoint>> found = new HashMap<String, List<TrailPoint>>();
				for ( Object o : DeviceReadings.getRepository( context ).getByTimeRange( start, end ) )
				{
					Reading reading = (Reading) o;
					Location location = reading.getLocation();
					// A reading without a location gives no point, so a device with only such
					// readings gets no trail that day.
					if ( location == null )
					{
						continue;
					}
					List<TrailPoint> trail = found.get( reading.getDeviceId() );
					if ( trail == null )
					{
						trail = new ArrayList<TrailPoint>();
						found.put( reading.getDeviceId(), trail );
					}
					// GeoPoint takes integer microdegrees: a latitude of 48.8584 becomes 48858400.
					trail.add( new TrailPoint( reading.getTimestamp(), new GeoPoint( (int) ( location.getLatitude() * 1E6 ),
							(int) ( location.getLongitude() * 1E6 ) ), location.getAccuracy() ) );
				}
				for ( List<TrailPoint> trail : found.values() )
				{
					// Sorted here because both find methods scan each list assuming time order.
					Collections.sort( trail, BY_TIME );
				}
				// The trail starts with the oldest reading stored, so the screen knows how far back
				// it may go.
				Reading oldest = new ReadingsTable( context ).getOldestForDevice( null );
				// When no record is found, or it has id 0, the start falls back to the beginning
				// of the loaded day.
				int first = oldest != null && oldest.getId() != 0 ? oldest.getTimestamp() : start;

				synchronized ( points )
				{
					// The previous day is replaced entirely, so a device with no points on the new
					// day disappears from the map.
					points.clear();
					points.putAll( found );
					startTime = first;
				}
				// With deviceId null, any device with points counts as ready.
				handler.post( ( deviceId == null ? !found.isEmpty() : found.containsKey( deviceId ) ) ? ready : cleared );
			}
		}, "TrailTimeline" ).start();
	}

	public static boolean hasData( String deviceId )
	{
		synchronized ( points )
		{
			return points.containsKey( deviceId );
		}
	}

	public static int getStartTime()
	{
		return startTime;
	}

	/**
	 * The device's first point at or after time; when it has none, its last point before.
	 */
	public final TrailPoint findForward( String deviceId, int time )
	{
		synchronized ( points )
		{
			List<TrailPoint> trail = points.get( deviceId );
			if ( trail == null )
			{
				// An unknown device, or one without points that day, has no list.
				return null;
			}
			// Example: with points at 100, 200 and 300, time 250 gives 300, and time 400 falls
			// through to 300, the last point.
			for ( TrailPoint point : trail )
			{
				if ( point.time >= time )
				{
					return point;
				}
			}
			return trail.get( trail.size() - 1 );
		}
	}

	/**
	 * The device's last point at or before time; when it has none, its first point after.
	 */
	public final TrailPoint findBackward( String deviceId, int time )
	{
		synchronized ( points )
		{
			List<TrailPoint> trail = points.get( deviceId );
			if ( trail == null )
			{
				return null;
			}
			// With the same points, time 250 gives 200, and time 50 falls through to 100, the
			// first point.
			for ( int i = trail.size() - 1; i >= 0; i-- )
			{
				if ( trail.get( i ).time <= time )
				{
					return trail.get( i );
				}
			}
			return trail.get( 0 );
		}
	}
}
