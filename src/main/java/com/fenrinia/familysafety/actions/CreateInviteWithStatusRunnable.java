/*
 * Forwards InviteManager.record's fields to the manager's request through the six-argument create
 * call, where CreateInviteRunnable uses five; record must be set before run, or reading it throws
 * NullPointerException.
 */
package com.fenrinia.familysafety.actions;

/**
 * Runnable that passes the contact data to the request with the extra "e" flag
 * 
 */
final class CreateInviteWithStatusRunnable implements Runnable {
    final InviteManager manager;

    CreateInviteWithStatusRunnable(final InviteManager manager) {
        this.manager = manager;
    }
    
    public final void run() {
        // Same fields as the plain send, but the literal "e" flag goes between profile and type.
        manager.request.create(InviteManager.record.getName(), InviteManager.record.getEmail(), InviteManager.record.getPhone(), InviteManager.record.getProfile(), "e", InviteManager.record.getType());
    }
}
