/*
 * Creates ActivationStore, whose constructor is package-private, on the application context when
 * one is available.
 */
package com.brarinix.fenrinia.api.storage;

import android.content.Context;

public final class ActivationStoreFactory {

	private ActivationStoreFactory() {
	}

	public static ActivationStore create(Context context) {
		return new ActivationStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}
}
