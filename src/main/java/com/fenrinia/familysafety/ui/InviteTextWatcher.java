/*
 * Revalidates the invite form on every edit of the watched text field.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class InviteTextWatcher implements TextWatcher {

    final SendInviteContactScreen screen;

    InviteTextWatcher(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
            int start,
            int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s,
            int start,
            int before,
            int count) {
        // Runs for each change, including deletions and pastes, so the form's state always matches
        // the current text.
        screen.validateInput();
    }
}
