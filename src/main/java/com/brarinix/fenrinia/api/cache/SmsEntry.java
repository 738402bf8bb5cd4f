/*
 * An immutable value holding one SMS row as SmsLogStore.fromCursor reads it, with the device label
 * already resolved.
 */
package com.brarinix.fenrinia.api.cache;

/**
 * One SMS of a device's log.
 */
public final class SmsEntry {

	/**
	 * The device's name, or its raw id when the device is not in the devices table.
	 */
	private final String deviceLabel;
	private final String direction;
	private final String contactName;
	private final String phoneNumber;
	private final String message;
	/**
	 * Kept in int seconds, as read from the _timestamp column.
	 */
	private final int date;

	SmsEntry(String deviceLabel, String direction, String contactName, String phoneNumber, String message, int date) {
		this.deviceLabel = deviceLabel;
		this.direction = direction;
		this.contactName = contactName;
		this.phoneNumber = phoneNumber;
		this.message = message;
		this.date = date;
	}

	public String getDeviceLabel() {
		return deviceLabel;
	}

	/**
	 * "incoming" or "outcoming".
	 */
	public String getDirection() {
		return direction;
	}

	public String getContactName() {
		return contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Seconds since the epoch.
	 */
	public int getDate() {
		return date;
	}
}
