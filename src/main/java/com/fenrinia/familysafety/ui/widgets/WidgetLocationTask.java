/*
 * Resolves a reading's location to a place name on its own thread and stores it in the update
 * task's shared lastPlace. It then sends an empty message so WidgetUpdateHandler writes the place
 * into the widget and pushes it.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.os.Looper;

import com.brarinix.fenrinia.api.data.Reading;
import com.fenrinia.familysafety.general.GeneralHelper;

final class WidgetLocationTask implements Runnable {
    final WidgetUpdateTask owner;
    final Reading reading;
    WidgetLocationTask(WidgetUpdateTask owner,Reading reading){this.owner=owner;this.reading=reading;}
    @Override
    public final void run() {
        Looper.prepare();

        owner.lastPlace = GeneralHelper.getAddressFromLocation(owner.context, reading.getLocation());

        owner.uiHandler.sendEmptyMessage(0);
    }

}
