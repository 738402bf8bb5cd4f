/*
 * Callback for a ZmSwitch change, given the switch and its new on state.
 */
package com.fenrinia.familysafety.listeners;

import com.fenrinia.familysafety.ui.factory.ZmSwitch;

public interface SwitchListener {
	
	void onSwitchChanged(ZmSwitch swit, boolean on);
}
