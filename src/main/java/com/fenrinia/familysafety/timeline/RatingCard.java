/*
 * Manages the app-rating card on the device timeline. init decides, from settings and the timeline
 * contents, whether to add a new "cardRating" entry, then syncs the timeline on a background
 * thread. bindCursor renders each such entry with a robot avatar, a star icon, HTML text and like
 * and dislike buttons. Those buttons set cardRatingRated and call openMarket or openSurvey. The
 * cardRatingLastShowTime setting records when an entry was last added and keeps additions at least
 * two days apart.
 */
package com.fenrinia.familysafety.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.TimelineEntry;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.adapters.DeviceTimelineAdapter;
import com.fenrinia.familysafety.general.ConfigLoader;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class RatingCard extends TimelineCard {
    /**
     * Builds a card from a context alone; init then supplies the activity, stores and settings
     * that its checks read.
     */
    public RatingCard(Context context) {
        super(context);
    }

    public RatingCard(DeviceTimelineAdapter adapter, Context context, Fragment containerFragment, Device d) {
        super(adapter, context, containerFragment, d);

        View cardRootView = this.layoutInflater.inflate(R.layout.card_rating, null);
        this.addView(cardRootView);
        this.setExpanded(true);

        // Only the delete control stays visible in the card menu, wired to the inherited delete
        // listener; every other control in the row is hidden.
        if (cardMenu != null) {
            LinearLayout ll = (LinearLayout) cardMenu.findViewById(R.id.llControls);
            if (ll != null) {
                int iconCount = ll.getChildCount();
                if (iconCount > 0) {
                    TextView tv;
                    for (int i = 0; i < iconCount; i++) {
                        tv = (TextView) ll.getChildAt(i);
                        if (tv.getId() != R.id.tvDeleteCard) {
                            tv.setVisibility(View.GONE);
                        }
                    }

                    tv = (TextView) this.findViewById(R.id.tvDeleteCard);
                    if (tv != null) {
                        tv.setOnClickListener(deleteClickListener);
                    }
                }
            }
        }
    }

    @Override
    public final void bindCursor(Cursor cursor) {
        super.bindCursor(cursor);
        LinearLayout llDeviceAvatar = (LinearLayout) this.findViewById(R.id.llDeviceAvatar);
        // The avatar row is emptied first because bindCursor runs on every bind, so repeated binds
        // keep exactly one avatar.
        llDeviceAvatar.removeAllViews();
        DeviceAvatar deviceAvatar = (DeviceAvatar) this.layoutInflater.inflate(R.layout.device_avatar, null);
        llDeviceAvatar.addView(deviceAvatar);
        deviceAvatar.setAvatarDrawable(this.appContext.getResources().getDrawable(R.drawable.ic_robot));
        deviceAvatar.applyStyle(0);

        this.bindTime(Integer.valueOf(this.cTime));

        Drawable tvIconDrawable = this.appContext.getResources().getDrawable(R.drawable.ic_tl_star);
        ImageView iv = (ImageView) this.findViewById(R.id.ivIconType);
        iv.setImageDrawable(tvIconDrawable);

        TextView tv = (TextView) this.findViewById(R.id.tvCardText);
        if (tv != null) {
            // The card text is parsed as HTML, so its markup is rendered rather than shown.
            tv.setText(Html.fromHtml(this.entry.getCardText()));
        }

        Button btnLike = (Button) this.findViewById(R.id.btnLike);
        Button btnDislike = (Button) this.findViewById(R.id.btnDislike);
        // New listeners are set on each bind and replace the earlier ones.
        btnLike.setOnClickListener(new LikeClickListener(this));
        btnDislike.setOnClickListener(new DislikeClickListener(this));
    }

    /**
     * The activity must be the app's Main activity, since it is cast to Main. All fields that
     * shouldDisplay reads are filled before it is called.
     */
    public final void init(Context context, Activity mainActivity) {
        this.mainActivity = (Main) mainActivity;
        this.appContext = context;
        this.contactsHelper = DeviceRegistry.getInstance(this.appContext);
        this.contact = this.contactsHelper.getCurrentDevice();
        this.timelineStore = MapDataHelper.getInstance(this.appContext);
        this.app = (ZmApplication) this.mainActivity.getApplication();
        this.settings = SettingsFactory.create(this.appContext);
        final Boolean shouldDisplay = this.shouldDisplay();

        if (shouldDisplay) {
            try {
                // The show time is stored before the entry is built, so later checks count the
                // two-day gap from now and isFirstRating becomes false.
                this.settings.setValue("cardRatingLastShowTime", "" + (int) Math.floor(new Date().getTime() / 1000));
            } catch (Exception e) {
                this.getClass().getName();
                String message = "updateRatingCardLastShowTime(): " + e.getMessage();
            }

            String ts = this.appContext.getResources().getString(R.string.card_rating_title);
            String deviceName;
            ConfigLoader appSettings = new ConfigLoader();
            String appName = appSettings.getConfig(this.appContext).appTitle;

            // Fills the app title and current device name into the title template. If the title,
            // the device or its name is null, an exception is thrown, and the catch fills any
            // remaining placeholders with "FamilyApp" and an empty name.
            try {
                ts = ts.replace("|app_title|", appName);
                deviceName = ts.replace("|device_name|", this.contact.getName());
            } catch (NullPointerException e) {
                deviceName = ts.replace("|app_title|", "FamilyApp").replace("|device_name|", "");
            }

            TimelineEntry alert = new TimelineEntry();
            alert.setState("a");
            alert.setPriority("normal");
            alert.setTitle(deviceName);
            alert.setChannel("device-timeline");
            alert.setUpdatedTime(TimeUtils.toTimestamp(Calendar.getInstance()));
            alert.setCardType("cardRating");
            alert.setCreatedTime(TimeUtils.toTimestamp(Calendar.getInstance()));
            this.timelineStore.addEntry(alert);

            // The sync runs on a new thread, so init returns without waiting for it.
            final TimelineUpdateTask updateTask = new TimelineUpdateTask(this);
            (new Thread(updateTask)).start();
        }
    }

    /**
     * True only when no rating was recorded, the session counter exceeds 2, and at least two whole
     * days have passed since the last show time (or since cTime, if never shown). The timeline
     * must also hold at least five entries, and, unless no show time was stored yet, none of its
     * last five may be a rating card.
     */
    private Boolean shouldDisplay() {
        Boolean shouldDisplay = false;

        if (!this.wasRated()) {
            if (app.getSessionCounter() > 2) {
                // check last show time
                String showTime = this.settings.getValue("cardRatingLastShowTime");
                if (showTime == null) {
                    showTime = this.settings.getValue("cTime");
                }
                int time = (int) Math.floor(new Date().getTime() / 1000);
                int lastShowTime = Integer.parseInt(showTime);
                // Times are in seconds, so 86400 is one day, and integer division already floors:
                // a gap of 200000 s gives 2 days and passes, while 172799 s gives 1.
                int difInDays = (int) Math.floor((time - lastShowTime) / 86400);

                if (difInDays >= 2) {
                    // check if it has at least 5 messages in timeline
                    List<TimelineEntry> timeline = MapDataHelper.getInstance(this.appContext).getEntries();
                    if (timeline.size() >= 5) {
                        // check if there is already a rating card or if is the first time
                        Boolean hasRatingInsideTimeline = false;
                        // On the first showing the scan is skipped, so an existing rating entry
                        // does not block it.
                        if (!this.isFirstRating()) {
                            int start = timeline.size();
                            start = start - 5;
                            String tag, type;

                            // Checks the last five list positions from the end, for example
                            // indexes 9 down to 5 in a ten-entry timeline; a null card type never
                            // matches.
                            for (int i = timeline.size() - 1; i >= start; i--) {
                                tag = "";
                                type = timeline.get(i).getCardType();
                                if (type != null) {
                                    tag = type;
                                }
                                if (tag.equalsIgnoreCase("cardRating")) {
                                    hasRatingInsideTimeline = true;
                                    break;
                                }
                            }
                        }
                        if (!hasRatingInsideTimeline) {
                            shouldDisplay = true;
                        }
                    }
                }
            }
        }

        return shouldDisplay;
    }

    /**
     * Any stored cardRatingRated value counts as rated; a settings exception counts as not rated.
     */
    private boolean wasRated() {
        Boolean wasRated = false;
        try {
            if (settings.getValue("cardRatingRated") != null) {
                wasRated = true;
            }
        } catch (Exception e) {
            this.getClass().getName();
            String message = "wasRated(): " + e.getMessage();
        }
        return wasRated;
    }

    /**
     * True while no show time has been stored; a settings exception returns false.
     */
    private boolean isFirstRating() {
        Boolean isFirstRating = false;
        try {
            if (settings.getValue("cardRatingLastShowTime") == null) {
                isFirstRating = true;
            }
        } catch (Exception e) {
            this.getClass().getName();
            String message = "isFirstRate(): " + e.getMessage();
        }
        return isFirstRating;
    }

    /**
     * Logs the click, then tries the store app's market-scheme URI for this package and, if that
     * cannot be started, the store's web page; a toast appears only when both fail.
     */
    public static void openMarket(Context c) {
        AnalyticsHelper.logEvent("clk", "timeline_rateLikeFromTimline");
        String packageName = c.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (!startActivitySafely(intent, c)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!startActivitySafely(intent, c)) {
                Toast.makeText(c, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Logs the click and opens the survey web page in a browser view intent.
     */
    public static void openSurvey(Context c) {
        AnalyticsHelper.logEvent("clk", "timeline_rateDislikeFromTimline");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://pt.surveymonkey.com/s/H5FQWCY"));
        startActivitySafely(intent, c);
    }
}
