/*
 * Stores the spinner's chosen invite type on the invite screen.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.AdapterView;

final class SendInviteSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SendInviteScreen screen;

    SendInviteSpinnerListener(SendInviteScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // Every position is stored, including position 0, unlike the contact spinner. The item
        // must be a String or the cast fails.
        screen.selectedType = (String) parent.getItemAtPosition(position);
    }

    /**
     * selectedType keeps its previous value.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
