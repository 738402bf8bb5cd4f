/*
 * Builds a calendar widget that starts on a given day, blocks future days and reads the chosen day
 * back as a Calendar.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The calendar of the map screens: a DatePicker that hands back the picked day as a Calendar
 * (getDate in the old map screen, getCalendar in the present one).
 */
public final class DayPicker extends DatePicker
{
	public DayPicker( Context context, Calendar day )
	{
		super( context );
		// The latest day that can be picked is today.
		setMaxDate( System.currentTimeMillis() );
		// Calendar.MONTH and DatePicker both count months from 0, so no conversion is needed.
		updateDate( day.get( Calendar.YEAR ), day.get( Calendar.MONTH ), day.get( Calendar.DAY_OF_MONTH ) );
	}

	public final Calendar getCalendar()
	{
		Calendar day = Calendar.getInstance();
		// Only the date fields are set, so the hour, minute and second stay those of the moment
		// getCalendar runs.
		day.set( getYear(), getMonth(), getDayOfMonth() );
		return day;
	}

	public final Calendar getDate()
	{
		return getCalendar();
	}
}
