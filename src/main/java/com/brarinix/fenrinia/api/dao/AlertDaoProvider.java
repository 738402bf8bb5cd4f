/*
 * Keeps one AlertDao per application context and replaces it when a different application context
 * is passed in, so each application has its own DAO and none keeps an old context.
 */
package com.brarinix.fenrinia.api.dao;

import android.content.Context;

/**
 * Hands out the application's AlertDao.
 */
public final class AlertDaoProvider {

	private static AlertDao dao;
	private static Context owner;

	private AlertDaoProvider() {
	}

	public static synchronized AlertDao getInstance(Context context) {
		// Falls back to the given context when it has no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (dao == null || owner != app) {
			dao = new AlertDao(app);
			owner = app;
		}
		return dao;
	}

	public static AlertDao get(Context context) {
		return getInstance(context);
	}

	/**
	 * As getInstance, but null without a context.
	 */
	public static AlertDao getDao(Context context) {
		return context == null ? null : getInstance(context);
	}
}
