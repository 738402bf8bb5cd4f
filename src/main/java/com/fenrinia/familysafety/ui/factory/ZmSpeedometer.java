/*
 * Stacks a SpeedometerDial under a SpeedometerNeedle, both handed this view, and holds the state
 * they share: the speed, the unit flag, the label and the save callback. readSpeed and attach are
 * the outside entry points; setSpeedChanged and showSavedMessage are package hooks.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A speed dial with a draggable needle for the speed alert limit. The speed is kept in m/s,
 * between 8.3 and 50.
 */
public class ZmSpeedometer extends FrameLayout {

	/**
	 * Delay in ms between releasing the needle and the saved message.
	 */
	static long saveAlertDelay = 1000;
	Resources resources;
	/**
	 * False means km/h; 8.3 m/s × 3.6 is about 29.9 km/h, and 50 m/s is 180 km/h.
	 */
	public boolean useMph = false;
	/**
	 * Starts at the bottom of the range.
	 */
	public float speed = 8.3F;
	public TextView speedText;
	/**
	 * Run when the needle is released, to save the new limit.
	 */
	public Runnable saveCallback;
	/**
	 * Set once the user has moved the needle.
	 */
	boolean speedChanged = false;

	public ZmSpeedometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = getResources();
		// The dial is added first, so the FrameLayout draws the needle on top of it.
		addView(new SpeedometerDial(this, context));
		addView(new SpeedometerNeedle(this, context));
	}

	/**
	 * The limit the needle shows, in m/s.
	 */
	public final float readSpeed() {
		return speed;
	}

	/**
	 * The label the needle writes the limit into, in km/h or mph.
	 */
	public final void attach(TextView label) {
		speedText = label;
	}

	final void setSpeedChanged(boolean changed) {
		speedChanged = changed;
	}

	final void showSavedMessage(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
