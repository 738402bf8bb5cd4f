package com.fenrinia.familysafety.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.Timer;

/**
 * The home-screen widget. An update starts a timer that fills the widget (WidgetUpdateTask) at
 * once and then every minute, so the last place and the last sync time stay current.
 */
public class Widget extends AppWidgetProvider {

    static final long UPDATE_PERIOD = 60 * 1000L;

    /**
     * One timer for all updates: a new update replaces the running one.
     */
    private static Timer timer;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The task is built here, on the main thread, so its handler posts the looked-up place
        // to the main looper.
        WidgetUpdateTask task = new WidgetUpdateTask(this, context.getApplicationContext(), appWidgetManager);
        synchronized (Widget.class) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer(true);
            timer.schedule(task, 0, UPDATE_PERIOD);
        }
    }

    @Override
    public void onDisabled(Context context) {
        synchronized (Widget.class) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
