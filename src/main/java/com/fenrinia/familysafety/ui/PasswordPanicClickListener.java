/*
 * The password screen's panic button logs a click and opens the WidgetDialogPanic activity.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.widgets.WidgetDialogPanic;

final class PasswordPanicClickListener implements View.OnClickListener {

    final PasswordScreen screen;

    PasswordPanicClickListener(PasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.logEvent("clk",
                "password_panicBtn");
        // PasswordScreen acts as the intent's Context here, while the launch goes through
        // screen.context.
        Intent intent = new Intent(screen, WidgetDialogPanic.class);
        // PREVIOUS_IS_TOP and BROUGHT_TO_FRONT are combined so the panic dialog starts on top of
        // the password screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        screen.context.startActivity(intent);
    }
}
