package com.fenrinia.familysafety.actions;

/**
 * 
 * Runnable that passes the contact data to the request
 * 
 */
final class SendLocationRunnable implements Runnable {
    final InviteManager activity;
    SendLocationRunnable(final InviteManager activity) {
        this.activity = activity;
    }
    
    public final void run() {
        // Argument order is name, email, phone, profile, type, all read from the shared static
        // record.
        activity.request.create(InviteManager.record.getName(), InviteManager.record.getEmail(), InviteManager.record.getPhone(), InviteManager.record.getProfile(), InviteManager.record.getType());
    }
}
