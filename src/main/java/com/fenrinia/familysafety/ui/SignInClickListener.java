/*
 * Logs the sign-in click and starts the SignIn activity for a result.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SignInClickListener implements View.OnClickListener {

    final SelectSign screen;

    SignInClickListener(SelectSign sign) {
        this.screen = sign;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.logEvent("clk",
                "selectSign_signInBtn");
        Intent intent = new Intent(screen.context, SignIn.class);
        // screen.requestCode is the same field the sign-up and invite-token buttons use, so the
        // result alone does not show which button was pressed.
        screen.startActivityForResult(intent, screen.requestCode);
    }
}
