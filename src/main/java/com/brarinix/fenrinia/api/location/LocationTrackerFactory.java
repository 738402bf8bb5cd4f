package com.brarinix.fenrinia.api.location;

import android.content.Context;

public final class LocationTrackerFactory {

	private LocationTrackerFactory() {
	}

	public static LocationTracker getInstance(Context context) {
		return new LocationTracker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}
}
