package com.fenrinia.familysafety.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
        // once and needs the CALL_PHONE permission.
        final Intent callIntent = new Intent(
                Intent.ACTION_CALL, Uri.parse(
                        "tel:" + InviteManager.record.getPhone()));
        InviteManager.context.startActivity(callIntent);
    }
}
