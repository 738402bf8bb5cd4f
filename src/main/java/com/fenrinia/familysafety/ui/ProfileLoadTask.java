/*
 * Prepares the profile screen's views and then loads the profile.
 */
package com.fenrinia.familysafety.ui;

final class ProfileLoadTask implements Runnable {

    final ProfileScreen screen;

    ProfileLoadTask(ProfileScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void run() {
        // initViews must run first so that loadProfile finds its views in place.
        screen.initViews();

        screen.loadProfile();
    }
}
