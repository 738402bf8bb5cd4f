/*
 * Dialog button handler that dismisses the dialog and sets the static needsRefresh flags of
 * MapTimelineFragment and MapSliderOptimized so both reload. When InviteManager.resendAllowed is
 * set, it also finishes InviteManager.activity with RESULT_OK.
 */
package com.fenrinia.familysafety.actions;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.MapSliderOptimized;
import com.fenrinia.familysafety.ui.MapTimelineFragment;

/**
 * Listener that confirms the action and sets the exit result
 * 
 */
final class ConfirmFinishListener implements DialogInterface.OnClickListener {
    ConfirmFinishListener() {
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        MapTimelineFragment.needsRefresh = true;
        MapSliderOptimized.needsRefresh = true;
        if (InviteManager.resendAllowed) {
            InviteManager.activity.setResult(Activity.RESULT_OK);
            InviteManager.activity.finish();
        }
    }
}
