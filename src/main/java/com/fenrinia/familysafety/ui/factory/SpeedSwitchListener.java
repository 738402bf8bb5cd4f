package com.fenrinia.familysafety.ui.factory;

import com.fenrinia.familysafety.listeners.SwitchListener;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SpeedSwitchListener implements SwitchListener {
	final MemberAdapter panel;

	SpeedSwitchListener(MemberAdapter panel) {
		this.panel = panel;
	}

	@Override
	public final void onSwitchChanged(ZmSwitch zmSwitch, boolean checked) {
		// When access$1500 returns false, the switch is forced back off and access$1700 runs, so
		// nothing is sent. Otherwise index 0 goes to access$700 with "e" for on and "i" for off.
		if (!MemberAdapter.access$1500(this.panel)) {
			zmSwitch.setChecked(false);
			MemberAdapter.access$1700(this.panel);
		} else {
			String state;
			if (checked) {
				AnalyticsHelper.logEvent("clk", "slidingMenu_speedChecked");
				state = "e";
			} else {
				AnalyticsHelper.logEvent("clk", "slidingMenu_speedNotChecked");
				state = "i";
			}

			MemberAdapter.access$700(this.panel, 0, state);
		}
	}
}
