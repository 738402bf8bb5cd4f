/*
 * Builds one Typeface per named family the first time it is asked for and caches it in a static
 * array that runs parallel to FAMILIES, so index i of both arrays belongs together.
 */
package com.fenrinia.familysafety.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces by index, taken from the platform's font families and kept once made.
 */
public final class FontUtils {

	private static final String[] FAMILIES = { "sans-serif", "sans-serif-light", "sans-serif-condensed",
			"sans-serif-thin", "sans-serif-medium" };

	private static final Typeface[] typefaces = new Typeface[FAMILIES.length];

	/**
	 * 0 regular, 1 light, 2 condensed, 3 thin, 4 medium; other indexes give the default typeface.
	 */
	public static synchronized Typeface getTypeface(int index, Context context) {
		// Out-of-range indexes, such as -1 or 5, return the default typeface without touching the
		// cache.
		if (index < 0 || index >= FAMILIES.length) {
			return Typeface.DEFAULT;
		}
		// The method is synchronized, so concurrent first calls create and store each typeface
		// only once.
		if (typefaces[index] == null) {
			typefaces[index] = Typeface.create(FAMILIES[index], Typeface.NORMAL);
		}
		return typefaces[index];
	}
}
