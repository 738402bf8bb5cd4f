/*
 * Syncs the rating card's timeline store on the thread started by RatingCard.init, after giving
 * that thread a Looper.
 */
package com.fenrinia.familysafety.timeline;

import android.os.Looper;

final class TimelineUpdateTask implements Runnable {
    final RatingCard owner;

    TimelineUpdateTask(RatingCard owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Looper.prepare();
        owner.timelineStore.sync(true);
    }
}
