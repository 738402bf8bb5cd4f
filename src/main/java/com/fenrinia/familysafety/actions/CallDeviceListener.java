package com.fenrinia.familysafety.actions;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Listener that starts a call to the contact's phone number
 * 
 */
final class CallDeviceListener implements DialogInterface.OnClickListener {
    CallDeviceListener() {
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (InviteManager.resendAllowed) {
            InviteManager.activity.setResult(Activity.RESULT_OK);
            InviteManager.activity.finish();
        }
        // The call starts whether or not the activity was finished above. ACTION_CALL dials at
        // once and needs the CALL_PHONE permission; without it the dialer opens with the number.
        final boolean canCall = InviteManager.context.checkCallingOrSelfPermission(
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        final Intent callIntent = new Intent(
                canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse(
                        "tel:" + InviteManager.record.getPhone()));
        InviteManager.context.startActivity(callIntent);
    }
}
