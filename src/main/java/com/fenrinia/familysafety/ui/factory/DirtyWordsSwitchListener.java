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
		// When access$1800 returns false, the switch is forced back off and access$1900 runs, so
		// nothing is sent. Otherwise index 1 goes to access$700 with "e" for on and "i" for off.
		if (!MemberAdapter.access$1800(this.panel)) {
			zmSwitch.setChecked(false);
			MemberAdapter.access$1900(this.panel);
		} else {
			String state;
			if (checked) {
				AnalyticsHelper.logEvent("clk", "slidingMenu_dirtyWordsChecked");
				state = "e";
			} else {
				AnalyticsHelper.logEvent("clk", "slidingMenu_dirtyWordsNotChecked");
				state = "i";
			}

			MemberAdapter.access$700(this.panel, 1, state);
		}
	}
}
