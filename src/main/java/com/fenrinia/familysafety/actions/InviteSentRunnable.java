/*
 * Finishes an invitation send using InviteManager's static state: settings are ensured, progress
 * is hidden, the channel taken from the record decides what follows, and both list screens are
 * flagged for refresh.
 */
package com.fenrinia.familysafety.actions;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.familysafety.ui.MapSliderOptimized;
import com.fenrinia.familysafety.ui.MapTimelineFragment;

/**
 * Runnable that loads the settings if needed and completes sending the invitation
 * 
 */
final class InviteSentRunnable implements Runnable {
    final InviteManager manager;
    InviteSentRunnable(final InviteManager manager) {
        this.manager = manager;
    }
    
    public final void run() {
        // Settings are created lazily, only on the first run; later runs reuse the shared
        // instance.
        if (InviteManager.settings == null) {
            InviteManager.settings = SettingsFactory.create(InviteManager.context);
        }

        manager.hideProgress();
        // Same dispatch as after a code arrives, but with no token check. WhatsApp goes to sharing
        // with no sent dialog and no slot save.
        if (InviteManager.record.isSms()) {
            // SMS sends the message before the sent dialog shows; every channel other than SMS and
            // WhatsApp only shows the dialog.
            InviteManager.sendSmsInvite();
            InviteManager.showInvitationSentDialog();
        } else if (InviteManager.record.isWhatsApp()) {
            this.manager.shareViaWhatsApp();
        } else {
            InviteManager.showInvitationSentDialog();
        }
        
        // SMS and the other channels both save a contact slot; only WhatsApp is left out, matching
        // its branch above.
        if (!InviteManager.record.isWhatsApp()) {
            InviteManager.saveInvitedContactSlot();
        }

        MapTimelineFragment.needsRefresh = true;
        MapSliderOptimized.needsRefresh = true;
    }
}
