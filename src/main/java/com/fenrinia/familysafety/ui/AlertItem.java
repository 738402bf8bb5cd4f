/*
 * Fixed row data for AlertsAdapter: display strings that are already formatted, plus the drawable
 * resource id of the row's icon.
 */
package com.fenrinia.familysafety.ui;

/**
 * One row of the alerts list, as AlertsScreen builds it.
 */
final class AlertItem {
	final String name;
	/**
	 * May be empty, and the adapter then shows typeLabel alone.
	 */
	final String action;
	final String place;
	final String typeLabel;
	final String deviceNames;
	final String daysAndTime;
	final int iconRes;

	AlertItem(String name, String action, String place, String typeLabel, String deviceNames, String daysAndTime, int iconRes) {
		this.name = name;
		this.action = action;
		this.place = place;
		this.typeLabel = typeLabel;
		this.deviceNames = deviceNames;
		this.daysAndTime = daysAndTime;
		this.iconRes = iconRes;
	}
}
