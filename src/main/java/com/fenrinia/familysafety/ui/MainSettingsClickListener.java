/*
 * Menu button handler that logs the settings click and opens the SettingsScreen activity from
 * Main's context.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class MainSettingsClickListener implements View.OnClickListener {
	final Main main;

	MainSettingsClickListener(Main main) {
		this.main = main;
	}

	public final void onClick(View view) {
		// The event is logged before the launch, so the click is counted even if starting the
		// activity fails.
		AnalyticsHelper.logEvent("clk", "slidingMenu_settingsBtn");

		Intent intent = new Intent(main.context, SettingsScreen.class);
		main.context.startActivity(intent);
	}
}
