/*
 * Drawer menu support button: logs the click and opens the support address from string resources
 * with a view intent.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

final class SlidingMenuSupportListener implements View.OnClickListener {
	final MemberAdapter panel;

	SlidingMenuSupportListener(MemberAdapter panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		AnalyticsHelper.logEvent("clk", "slidingMenu_btnSidebarSupport");
		// ACTION_VIEW lets the system pick the app that opens the address, started from the
		// panel's context.
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse(this.panel.context.getResources().getString(R.string.support_url)));
		this.panel.context.startActivity(intent);
	}
}
