/*
 * Opens a messaging app addressed to the device's phone line.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class ProfileSmsClickListener implements View.OnClickListener {

    final ProfileScreen screen;

    ProfileSmsClickListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.logEvent("clk",
                "profile_smsBtn");
        String number =
                screen.device.getProperty("phoneLineNumber");
        // A null "phoneLineNumber" property makes the click do nothing beyond logging it.
        if (number != null) {
            Uri uri = Uri.parse("smsto:" + number);
            // ACTION_SENDTO with an smsto: URI limits the choice to apps that send messages to
            // that number.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            screen.startActivity(sendIntent);
        }
    }
}
