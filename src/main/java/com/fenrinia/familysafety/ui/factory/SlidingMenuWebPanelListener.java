/*
 * Drawer menu web-panel button: logs the click, closes the drawer, then shows the web panel
 * dialog.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SlidingMenuWebPanelListener implements View.OnClickListener {
	final MemberAdapter panel;

	SlidingMenuWebPanelListener(MemberAdapter panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		AnalyticsHelper.logEvent("clk", "slidingMenu_btnWebPanel");
		this.panel.closeMenu();
		this.panel.showWebPanelDialog();
	}
}
