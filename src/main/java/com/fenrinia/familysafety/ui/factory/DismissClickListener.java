/*
 * Closes the stop-sharing dialog when its cancel button is pressed, leaving sharing and the chosen
 * pause duration unchanged.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final StopSharingTouchListener stopSharingListener;

    DismissClickListener(StopSharingTouchListener listener) {
        super();

        stopSharingListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
