/*
 * Hands the five fields of the shared static InviteManager.record to the manager's request to
 * create an invitation; record must be set before run is called, or the first getter throws
 * NullPointerException.
 */
package com.fenrinia.familysafety.actions;

/**
 * 
 * Runnable that passes the contact data to the request
 * 
 */
final class CreateInviteRunnable implements Runnable {
    final InviteManager manager;
    CreateInviteRunnable(final InviteManager manager) {
        this.manager = manager;
    }
    
    public final void run() {
        // Argument order is name, email, phone, profile, type, all read from the shared static
        // record.
        manager.request.create(InviteManager.record.getName(), InviteManager.record.getEmail(), InviteManager.record.getPhone(), InviteManager.record.getProfile(), InviteManager.record.getType());
    }
}
