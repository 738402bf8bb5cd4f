/*
 * The invite-token button logs a click and opens InviteScreenToken for a result under the sign
 * screen's request code.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.invites.InviteScreenToken;

final class InviteTokenClickListener implements View.OnClickListener {

    final SelectSign screen;

    InviteTokenClickListener(SelectSign sign) {
        this.screen = sign;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.logEvent("clk",
                "selectSign_singInvite");
        Intent intent = new Intent(screen.activity, InviteScreenToken.class);
        // CLEAR_TOP reuses an InviteScreenToken already in the task and drops the activities above
        // it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        screen.activity.startActivityForResult(intent, screen.requestCode);
        // Sets result code 1 on the hosting activity just after the launch.
        screen.activity.setResult(1);
    }
}
