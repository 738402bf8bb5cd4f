/*
 * Shows the speedometer's current reading when a speedometer exists, then turns on the speed
 * switch in the messenger panel of the host.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.ui.factory.FamilyMessengerController;
import com.fenrinia.familysafety.ui.factory.MemberAdapter;

final class SpeedAlertUpdateRunnable implements Runnable {
	
	final SpeedAlertScreen owner;
	
	SpeedAlertUpdateRunnable(SpeedAlertScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (owner.speedometer != null) {
			owner.showSpeed(owner.speedometer.readSpeed());
		}
		// host must be a Main; if the messenger or its panel is null, the switch step is skipped.
		FamilyMessengerController messenger =
			((Main) owner.host).getMessenger();
		if (messenger != null) {
			MemberAdapter panel = messenger.getPanel();
			if (panel != null) {
				panel.turnOnSpeedSwitch();
			}
		}
	}
}
