package com.fenrinia.familysafety.ui.factory;

import com.fenrinia.familysafety.listeners.SwitchListener;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class DirtyWordsSwitchListener implements SwitchListener {
	final MemberAdapter panel;

	DirtyWordsSwitchListener(MemberAdapter panel) {
		this.panel = panel;
	}

	@Override
	public final void onSwitchChanged(ZmSwitch zmSwitch, boolean checked) {
		// When hasDirtyWordsAlert returns false, the switch is forced back off and openDirtyWordsScreen runs, so
		// nothing is sent. Otherwise index 1 goes to updateAlertValue with "e" for on and "i" for off.
		if (!this.panel.hasDirtyWordsAlert()) {
			zmSwitch.setChecked(false);
			this.panel.openDirtyWordsScreen();
		} else {
			String state;
			if (checked) {
				AnalyticsHelper.logEvent("clk", "slidingMenu_dirtyWordsChecked");
				state = "e";
			} else {
				AnalyticsHelper.logEvent("clk", "slidingMenu_dirtyWordsNotChecked");
				state = "i";
			}

			this.panel.updateAlertValue(1, state);
		}
	}
}
