/*
 * Refreshes every placed instance of the home-screen widget with the current device's last place,
 * the last sync time and three tap targets. run() executes under the object's lock, fills the
 * shared RemoteViews and pushes them through AppWidgetManager. When the last reading has no
 * address, run() starts a WidgetLocationTask thread that fills lastPlace. WidgetUpdateHandler then
 * writes that place into the same views and pushes them again under the same lock.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.brarinix.fenrinia.api.reading.ReadingRepository;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.settings.SettingsScreen;
import com.fenrinia.familysafety.ui.SplashScreen;
import com.fenrinia.gpstracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class WidgetUpdateTask extends TimerTask {

    final Widget widget;
    Context context = null;

    RemoteViews views = null;
    AppWidgetManager widgetManager = null;
    ComponentName widgetComponent = null;
    /**
     * Written by the WidgetLocationTask thread and read by WidgetUpdateHandler once its message
     * arrives.
     */
    String lastPlace = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this task, so its
     * messages are handled there rather than on the timer thread.
     */
    public final Handler uiHandler = new WidgetUpdateHandler(this);
    Settings settingsStore = null;
    ReadingRepository readingRepository = null;

    public WidgetUpdateTask(Widget widget, Context context, AppWidgetManager widgetManager) {
        super();
        this.widget = widget;
        this.widgetManager = widgetManager;
        this.context = context;
        // One RemoteViews is built once and refilled on each run, so values set by earlier runs
        // stay until they are overwritten.
        this.views = new RemoteViews(this.context.getPackageName(), R.layout.widget);
        // Targets the Widget provider as a whole, so updateAppWidget changes all of its placed
        // instances.
        this.widgetComponent = new ComponentName(this.context, Widget.class);
        this.settingsStore = SettingsFactory.create(this.context);
        this.readingRepository = DeviceReadings.getInstance(this.context);
    }

    /**
     * Synchronized with WidgetUpdateHandler, which writes to the same views on the main thread.
     */
    @Override
    public final synchronized void run() {
        final Device currentDevice = DeviceRegistry.getInstance(this.context).getCurrentDevice();

        final Reading lastReading = this.readingRepository.getLastReadingFor(currentDevice.getDeviceId());
        if (lastReading != null) {
            final String addr = lastReading.getAddress();
            boolean locationResolved = false;
            // "null" substrings are stripped, so "null, Main St" becomes ", Main St"; replaceAll
            // reads the pattern as a regex, which here matches the plain text.
            if (addr != null && !TextUtils.isEmpty(addr)) {
                String nAddr = addr;
                if (addr.contains("null")) {
                    nAddr = addr.replaceAll("null", "");
                }
                this.views.setTextViewText(R.id.tvWidgetLastPlace, nAddr);
                locationResolved = true;
            }
            // Without an address, the place text keeps its earlier value until the lookup thread's
            // message arrives. The thread starts while run() still holds the lock, so the
            // handler's synchronized write waits until this run has pushed its views.
            if (!locationResolved) {
                final Thread locationTask = new Thread(new WidgetLocationTask(this, lastReading));
                locationTask.start();
            }
        } else {
            final String noLocations = context.getResources().getString(R.string.widget_no_location);
            this.views.setTextViewText(R.id.tvWidgetLastPlace, noLocations);
        }
        // The stored value must parse as an int, or parseInt throws NumberFormatException;
        // TimeUtils.toMillis turns it into milliseconds for Date.
        if (this.settingsStore.getSetting("readingsLastSyncTime") != null) {
            Integer s = Integer.parseInt(this.settingsStore.getSetting("readingsLastSyncTime"));
            Date d = new Date(TimeUtils.toMillis(s));

            // Hours use the two-digit 24-hour form, and the date part uses the device's locale
            // format; for 14:05 the text is that date followed by "14h05m".
            String h = new SimpleDateFormat("HH").format(d);
            String m = new SimpleDateFormat("mm").format(d);

            java.text.DateFormat df = DateFormat.getDateFormat(this.context);

            String date = df.format(d);

            String lastSync = date + " " + h + "h" + m + "m";
            this.views.setTextViewText(R.id.tvWidgetLastUpdate, lastSync);
        } else {
            final String noLastSync = context.getResources().getString(R.string.has_no_last_sync);
            this.views.setTextViewText(R.id.tvWidgetLastUpdate, noLastSync);
        }

        Intent panicIntent = new Intent(context, WidgetDialogPanic.class);
        panicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each intent's data is set to the intent's own URI form, so the data encodes the whole
        // intent. All three PendingIntents share request code 0 with FLAG_UPDATE_CURRENT, and
        // because the intents differ, none updates another's.
        panicIntent.setData(Uri.parse(panicIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent panicPending = PendingIntent.getActivity(this.context, 0, panicIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent startIntent = new Intent(context, SplashScreen.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.setData(Uri.parse(startIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent startPending = PendingIntent.getActivity(this.context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent settingsIntent = new Intent(context, SettingsScreen.class);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.setData(Uri.parse(settingsIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent settingsPending = PendingIntent.getActivity(this.context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The panic button opens WidgetDialogPanic, the app area opens SplashScreen, and the
        // settings icon opens SettingsScreen.
        this.views.setOnClickPendingIntent(R.id.llWidgetBtnPanic, panicPending);
        this.views.setOnClickPendingIntent(R.id.llWidgetApp, startPending);
        this.views.setOnClickPendingIntent(R.id.ivSettings, settingsPending);

        // Pushes everything set above; if a lookup thread was started, its handler pushes these
        // views again with the place filled in.
        this.widgetManager.updateAppWidget(this.widgetComponent, views);
    }

}
