/*
 * Builds a new CallLogStore on each call, over the application context when there is one.
 */
package com.brarinix.fenrinia.api.calls;

import android.content.Context;

public final class CallLogStoreFactory {

	private CallLogStoreFactory() {
	}

	public static CallLogStore getInstance(Context context) {
		return new CallLogStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}
}
