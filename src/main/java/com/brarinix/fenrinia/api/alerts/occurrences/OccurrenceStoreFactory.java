/*
 * Builds a fresh OccurrenceStore on each call, over the application context when there is one.
 */
package com.brarinix.fenrinia.api.alerts.occurrences;

import android.content.Context;

public final class OccurrenceStoreFactory {

	private OccurrenceStoreFactory() {
	}

	public static OccurrenceStore create(Context context) {
		return new OccurrenceStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}
}
