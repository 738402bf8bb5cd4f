/*
 * Calls the phone line of the device shown on the profile. It places the call directly when the
 * app holds CALL_PHONE, and otherwise opens the dialer with the number filled in.
 */
package com.fenrinia.familysafety.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class ProfileCallClickListener implements View.OnClickListener {

    final ProfileScreen screen;

    ProfileCallClickListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.logEvent("clk",
                "profile_callBtn");
        // The number comes from the device's "phoneLineNumber" property. When it is null, the
        // click is logged but nothing opens and no message shows.
        String number =
                screen.device.getProperty("phoneLineNumber");
        if (number != null) {
            // The number is appended unencoded to "tel:". For example, 5551234 becomes
            // tel:5551234.
            Uri uri = Uri.parse("tel:" + number);
            // ACTION_CALL dials without confirmation and needs the CALL_PHONE permission, or
            // startActivity throws SecurityException; without it the dialer opens with the number.
            boolean canCall = screen.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            Intent callIntent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri);
            screen.startActivity(callIntent);
        }
    }
}
