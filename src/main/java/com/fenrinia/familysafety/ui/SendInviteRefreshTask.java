/*
 * Redraws every invite option on the contact screen, then refreshes it.
 */
package com.fenrinia.familysafety.ui;

final class SendInviteRefreshTask implements Runnable {

    final SendInviteContactScreen screen;

    SendInviteRefreshTask(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.showContactList();
        screen.showWhatsApp();
        screen.showSms();
        screen.showShareOption();
        screen.showEmail();
        // refresh runs last, after all the option views have been updated.
        screen.refresh();
    }
}
