// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services): checks,
// as the library does, whether the Google Play services app is on the device, enabled and new
// enough, and offers a dialog that sends the user to its store page.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class GooglePlayServicesUtil {
    static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    /** The lowest services version this client (the 6.5 generation) works with. */
    static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 6587000;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        PackageInfo info;
        try {
            // With flags 0 no signatures are fetched, so the package is never verified, where the
            // library answers SERVICE_INVALID for a copy not signed by Google.
            info = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        if (info.versionCode < GOOGLE_PLAY_SERVICES_VERSION_CODE) {
            return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        }
        ApplicationInfo app = info.applicationInfo;
        if (app != null && !app.enabled) {
            return ConnectionResult.SERVICE_DISABLED;
        }
        return ConnectionResult.SUCCESS;
    }

    /** A dialog for a recoverable error; null for SUCCESS or a code the user cannot mend. */
    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
        final String message;
        final String button;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                message = "This app won't run without Google Play services, which are missing from your phone.";
                button = "Get Google Play services";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "This app won't run unless you update Google Play services.";
                button = "Update";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "This app won't work unless you enable Google Play services.";
                button = "Enable Google Play services";
                break;
            default:
                return null;
        }
        final Intent intent;
        if (errorCode == ConnectionResult.SERVICE_DISABLED) {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + GOOGLE_PLAY_SERVICES_PACKAGE));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivityForResult(intent, requestCode);
                        } catch (ActivityNotFoundException e) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
    }
}
