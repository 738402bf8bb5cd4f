/*
 * Logs the sign-up click and starts the SignUp activity for a result.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SignUpClickListener implements View.OnClickListener {

    final SelectSign screen;

    SignUpClickListener(SelectSign sign) {
        this.screen = sign;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.logEvent("clk",
                "selectSign_singUpBtn");
        Intent intent = new Intent(screen.context, SignUp.class);
        // The result returns to SelectSign under the shared screen.requestCode, the same code used
        // for sign-in.
        screen.startActivityForResult(intent, screen.requestCode);
    }
}
