package com.brarinix.fenrinia.api.image;

import android.graphics.Bitmap;

public final class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * Scales the bitmap so that its longer side is size pixels, keeping its proportions.
	 */
	public static Bitmap resize(Bitmap bitmap, int size) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = (float) size / Math.max(width, height);
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}
}
