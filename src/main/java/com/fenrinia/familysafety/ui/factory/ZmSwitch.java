/*
 * A ToggleButton that becomes its own click listener and forwards the new checked state to a
 * SwitchListener. initialize must be called to attach it; until then, user taps toggle the button
 * without any report.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.fenrinia.familysafety.listeners.SwitchListener;

/**
 * On/off toggle of a sidebar row. Only a flip by the user is reported to the switch listener;
 * setChecked from code changes the state silently.
 */
public class ZmSwitch extends ToggleButton implements View.OnClickListener {

	private SwitchListener switchListener;

	public ZmSwitch(Context context) {
		super(context);
	}

	public ZmSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSwitchListener(SwitchListener listener) {
		switchListener = listener;
	}

	/**
	 * Starts reporting user flips. A click has already toggled the state when onClick runs.
	 */
	public final void initialize() {
		setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		if (switchListener != null) {
			// isChecked already holds the new state: a switch that was off reports true after a
			// tap.
			switchListener.onSwitchChanged(this, isChecked());
		}
	}
}
