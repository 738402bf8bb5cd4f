/*
 * Tells the drawer panel to refresh its switch states when run.
 */
package com.fenrinia.familysafety.ui.factory;

final class PanelRefreshRunnable implements Runnable {
	final MemberAdapter panel;

	PanelRefreshRunnable(MemberAdapter panel) {
		this.panel = panel;
	}

	public final void run() {
		this.panel.updateSwitches();
	}
}
