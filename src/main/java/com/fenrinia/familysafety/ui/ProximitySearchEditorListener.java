/*
 * Runs the alert screen's place search when the keyboard's Search, Done or Go action fires, or
 * when Enter is pressed. It then returns true to consume the event; anything else returns false so
 * default handling applies.
 */
package com.fenrinia.familysafety.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ProximitySearchEditorListener implements TextView.OnEditorActionListener {
    ProximitySearchEditorListener(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the key-down of Enter matches, so one press runs a single search even though key-up
        // also arrives.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            proximityAlert.search();
            handled = true;
        }

        return handled;
    }
}
