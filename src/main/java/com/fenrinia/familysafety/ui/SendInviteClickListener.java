/*
 * Forwards the send button to the invite screen's sendInvitation.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class SendInviteClickListener implements View.OnClickListener {

    final SendInviteScreen screen;

    SendInviteClickListener(SendInviteScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        screen.sendInvitation();
    }
}
