/*
 * Given a calendar day, it optionally pulls new readings from the server, queries the stored
 * readings for that local day and reports by message whether any of them has a location. The
 * caller learns the outcome only through MessageSender, not from a return value, and both the
 * fetch and the query run on the calling thread.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.content.Context;

import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.payment.MessageSender;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Loads a day for the map screens: fetches the account's new readings from the server into the
 * readings table, then tells whether that day has any location, by message 33 (ZmApplication's
 * load task) or 34 (its load callback). Blocks: run it off the UI thread.
 */
public final class DayLoader
{
	static final int		DAY_LOADED	= 33;
	static final int		NO_LOCATION	= 34;

	private final Context	context;

	public DayLoader( Context context )
	{
		// Keeps the application context, so a loader held by a background job does not keep an
		// activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * month runs from 1 to 12. Without fetch only the readings already stored are looked at. A
	 * failed fetch leaves the stored readings to decide.
	 */
	public final void load( int year, int month, int day, boolean fetch )
	{
		if ( fetch )
		{
			try
			{
				SyncFactory.downloadReadings( context );
			}
			catch ( DaoException e )
			{
				getClass().getName();
			}
		}
		// Calendar months start at 0, so month 3 (March) becomes 2; the time is local midnight in
		// the default time zone.
		Calendar start = new GregorianCalendar( year, month - 1, day );
		Calendar end = (Calendar) start.clone();
		// Adding one day rolls months and years over: 31 December becomes 1 January of the next
		// year.
		end.add( Calendar.DAY_OF_MONTH, 1 );
		// The upper bound is one unit below the next midnight, so the inclusive range covers
		// exactly this day.
		List found = DeviceReadings.getRepository( context ).getByTimeRange( GeneralHelper.millisToSeconds( start.getTimeInMillis() ),
				GeneralHelper.millisToSeconds( end.getTimeInMillis() ) - 1 );
		boolean located = false;
		for ( Object reading : found )
		{
			// Once true it stays true; an empty list leaves it false, which sends NO_LOCATION.
			located = located || ( (Reading) reading ).getLocation() != null;
		}
		MessageSender.sendMessage( located ? DAY_LOADED : NO_LOCATION );
	}
}
