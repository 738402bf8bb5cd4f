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
		// When hasSpeedAlert returns false, the switch is forced back off and openSpeedAlertScreen runs, so
		// nothing is sent. Otherwise index 0 goes to updateAlertValue with "e" for on and "i" for off.
		if (!this.panel.hasSpeedAlert()) {
			zmSwitch.setChecked(false);
			this.panel.openSpeedAlertScreen();
		} else {
			String state;
			if (checked) {
				AnalyticsHelper.logEvent("clk", "slidingMenu_speedChecked");
				state = "e";
			} else {
				AnalyticsHelper.logEvent("clk", "slidingMenu_speedNotChecked");
				state = "i";
			}

			this.panel.updateAlertValue(0, state);
		}
	}
}
