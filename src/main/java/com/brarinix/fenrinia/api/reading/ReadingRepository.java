/*
 * Read access to stored readings: two lookups of one device's newest reading, which DeviceReadings
 * answers identically, and a time-range query over all devices.
 */
package com.brarinix.fenrinia.api.reading;

import java.util.List;

import com.brarinix.fenrinia.api.data.Reading;

/**
 * The latest stored reading of a device.
 */
public interface ReadingRepository {

	Reading getLastReadingFor(String deviceId);

	Reading getLatestReading(String deviceId);

	/**
	 * The visible readings of all devices between the two times (seconds, inclusive).
	 */
	List<Reading> getByTimeRange(int start, int end);
}
