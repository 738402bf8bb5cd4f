package com.fenrinia.familysafety.ui.widgets;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrinia.gpstracker.R;

/**
 * Runs on the looper the task was built on. It writes the looked-up place, or the no-location
 * text, into the shared RemoteViews.
 */
final class WidgetUpdateHandler extends Handler {
    final WidgetUpdateTask owner;
    WidgetUpdateHandler(WidgetUpdateTask owner){
        super();
        this.owner=owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        String place = "";
        if (owner.lastPlace == null || TextUtils.isEmpty(owner.lastPlace)) {
            String noLocation = owner.context.getResources().getString(R.string.widget_no_location);
            // Removes "null" fragments, as is done for stored addresses.
            noLocation = noLocation.replaceAll("null", "");

            place = noLocation;
        } else {
            place = owner.lastPlace;
        }
        // run() pushed the views before the place was known, so they are pushed again. The lock
        // keeps a timer run from filling or pushing the same views meanwhile.
        synchronized (owner) {
            owner.views.setTextViewText(R.id.tvWidgetLastPlace, place);
            owner.widgetManager.updateAppWidget(owner.widgetComponent, owner.views);
        }
    }
}
