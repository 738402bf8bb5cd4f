/*
 * Answers every ReadingRepository lookup through one ReadingsTable: the latest-reading methods all
 * end in getReading, and the time-range query is passed straight through. getInstance builds a new
 * object and table on every call, on the application context when there is one.
 */
package com.brarinix.fenrinia.api.reading;

import java.util.List;

import android.content.Context;

import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;

/**
 * Latest readings per device from the readings table. Every lookup returns the device's newest
 * visible reading, a blank Reading (id 0) when it has none, or null when the query failed.
 */
public final class DeviceReadings implements ReadingRepository {

	private final ReadingsTable readings;

	private DeviceReadings(Context context) {
		readings = new ReadingsTable(context);
	}

	public static DeviceReadings getInstance(Context context) {
		return new DeviceReadings(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	public static ReadingRepository getRepository(Context context) {
		return getInstance(context);
	}

	public Reading getReading(String deviceId) {
		// The other latest-reading methods land here, so how the newest reading is picked is
		// decided by ReadingsTable alone.
		return readings.getLatestForDevice(deviceId);
	}

	public Reading getLastReading(String deviceId) {
		return getReading(deviceId);
	}

	@Override
	public Reading getLastReadingFor(String deviceId) {
		return getReading(deviceId);
	}

	@Override
	public Reading getLatestReading(String deviceId) {
		return getReading(deviceId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Reading> getByTimeRange(int start, int end) {
		return readings.getByTimeRange(start, end);
	}
}
