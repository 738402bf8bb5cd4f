/*
 * Describes an alert definition through read accessors and two setters. AlertRecord implements it,
 * and AlertDao.save casts what it gets to AlertRecord, so save takes only that implementation.
 */
package com.brarinix.fenrinia.api.data;

/**
 * An alert definition as the plan switches see it (speed and SMS-words alerts); AlertRecord is
 * the stored form.
 */
public interface Alert {

	String getStatus();

	String getRemoteId();

	String getValue();

	void setValue(String value);

	void setLastUpdate(String time);

	String getName();

	String getType();

	String getAction();

	String getPlaceName();

	java.util.List<Integer> getDeviceIds();

	org.json.JSONObject getWeekDays();

	String getStartTime();

	String getEndTime();
}
