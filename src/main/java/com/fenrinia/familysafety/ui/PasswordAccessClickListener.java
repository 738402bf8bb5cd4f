/*
 * On the password screen's access button, checks the typed text with PasswordHelper and either
 * unlocks the screen or shows an error dialog.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.brarinix.fenrinia.api.auth.PasswordHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class PasswordAccessClickListener implements View.OnClickListener {

    final PasswordScreen screen;

    PasswordAccessClickListener(PasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.logEvent("clk",
                "password_accessButton");
        // The field is read at click time, and an empty field is passed to verify as an empty
        // string.
        if (PasswordHelper.verify(screen.passwordField.getText()
                .toString(), screen.context)) {
            screen.passwordOk();
        } else {
            screen.showErrorDialog();
        }
    }
}
