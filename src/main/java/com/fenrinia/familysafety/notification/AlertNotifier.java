/*
 * Collects alert occurrences from the occurrence store since a cutoff, which is the later of the
 * stored read time and sign time. When the first kept occurrence is newer than the last posted
 * notification, it fills in the text, title, avatar icon, tap intent, time and count, then posts
 * an AlertNotificationPoster to the main thread. That poster reads these package-private fields,
 * so they must all be written before the post. The preferences uiLastAlertOccurReadTime and
 * uiSignTime set the cutoff, and uiLastAlertOccurNotificationTime, which the poster writes, gates
 * repeat posts.
 */
package com.fenrinia.familysafety.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brarinix.fenrinia.api.alerts.occurrences.OccurrenceStore;
import com.brarinix.fenrinia.api.alerts.occurrences.OccurrenceStoreFactory;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.AlertOccurrence;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

public final class AlertNotifier implements Runnable {

	// Alerts Notifier fields
	private List occurrences = null;
	private DeviceRegistrar registrar;
	public static int readingDefault = 1;
	/**
	 * Put into the tap intent as the readingToUse extra when a single alertInOut or getCloseAway
	 * occurrence has an end time after its start time and has an end reading.
	 */
	public static int readingToUse = 2;
	ZmApplication app;
	Settings prefs;
	String title;
	String text;
	int count;
	Bitmap largeIcon;
	/**
	 * Starts as the construction time in milliseconds; run replaces it with the last occurrence's
	 * updated time times 1000.
	 */
	long when;
	PendingIntent contentIntent;
	int icon;

	public AlertNotifier(final ZmApplication app) {
		this.app = app;
		this.prefs = SettingsFactory.create(this.app.getApplicationContext());
		this.when = System.currentTimeMillis();
		this.registrar = new DeviceRegistrar(this.app.getApplicationContext());
	}

	public final void run() {
        // Nothing is read, built or posted when alert occurrences are disabled.
        if (DeviceRegistrar.isAlertOccurrencesEnabled()) {
    		int alertsLastReadTime = 0;
    		final String uiLastAlertOccurReadTime = this.prefs.getValue("uiLastAlertOccurReadTime");
    		if (uiLastAlertOccurReadTime != null
    				&& !TextUtils.isEmpty(uiLastAlertOccurReadTime)) {
    			alertsLastReadTime = Integer
    					.parseInt(uiLastAlertOccurReadTime);
    		}

    		int lastSignTime = 0;
    		final String uiSignTime = this.prefs.getValue("uiSignTime");
    		if (uiSignTime != null && !TextUtils.isEmpty(uiSignTime)) {
    			lastSignTime = Integer.parseInt(uiSignTime);
    		}

    		// The cutoff is the later of the two stored times, and a missing or empty value counts
    		// as 0. For example, a read time of 1500 and a sign time of 1200 give a cutoff of
    		// 1500.
    		if (alertsLastReadTime > lastSignTime) {
    			lastSignTime = alertsLastReadTime;
    		}

    		final OccurrenceStore alerts = OccurrenceStoreFactory.create(this.app.getApplicationContext());
    		final List notificationList = new ArrayList();
    		final List occurrencesList = alerts.getOccurrencesSince(lastSignTime);
    		// Occurrences whose alert type matches one of these two are kept whatever their start
    		// time; other types are kept only when they start at or after the cutoff.
    		final String[] showAlways = {
    		    "alertInOut", "getCloseAway"
            };
    		if (occurrencesList != null && occurrencesList.size() != 0) {
                for (final Object element : occurrencesList) {
                    final AlertOccurrence o = (AlertOccurrence) element;
                    // Null occurrences, and occurrences whose alert record is null, are dropped.
                    if (o != null) {
                        final AlertRecord ar = o.getAlert(this.app);
                        if (ar != null) {
                            if (GeneralHelper.containsIgnoreCase(ar.getType(),
                                    showAlways)) {
                                notificationList.add(o);
                            } else {
                                if (o.getStartTime() >= lastSignTime) {
                                    notificationList.add(o);
                                }
                            }
                        }
                    }
                }
    			// The field is replaced only when the store returned a non-empty list. A run that
    			// finds nothing keeps the previous run's list, which the stored notification time
    			// below then checks again.
    			this.occurrences = notificationList;
    		}
    		// Returns when no list has been stored yet, either in this run or in an earlier one.
    		if (this.occurrences == null) {
    			return;
    		}
    		boolean showNotification = false;
    		if ((this.occurrences != null) && (this.occurrences.size() > 0)) {
    			final AlertOccurrence first = (AlertOccurrence) this.occurrences.get(0);
    			if (first != null) {
    				final int firstTime = first.getUpdatedTime();
    				int lastNotificationTime = 0;
    				final String uiLastAlertOccurNotificationTime = this.prefs.getValue("uiLastAlertOccurNotificationTime");
    				if (uiLastAlertOccurNotificationTime != null
    						&& !TextUtils.isEmpty(uiLastAlertOccurNotificationTime)) {
    					lastNotificationTime = Integer.parseInt(uiLastAlertOccurNotificationTime);
    				}
    				// Posts only on a strictly greater time: a first updated time of 1700 against
    				// a stored 1650 posts, while 1650 against 1650 does not.
    				showNotification = firstTime > lastNotificationTime;
    			}
    		}
    		
    		if (showNotification) {
    			if (this.occurrences != null) {
    				if (this.occurrences.size() > 1) {
    					final int occurrenceCount = this.occurrences.size();
    					// With several occurrences, the |qtt| marker in the plural string is
    					// replaced by the count, such as 3. A single occurrence uses its alert's
    					// display text instead.
    					final String replacer = this.app.getResources().getString(
    							R.string.ao_notification_detail_text_plural);
    					if (replacer != null) {
    						this.text = replacer.replace("|qtt|", ""
    								+ occurrenceCount);
    					}
    				} else {
    					this.text = ((AlertOccurrence) this.occurrences.get(0))
    							.getAlert(this.app.getApplicationContext()).getDisplayText();
    				}
    			}

    			if (this.occurrences != null) {
    				if (this.occurrences.size() > 1) {
    					this.title = this.app
    							.getResources()
    							.getString(
    									R.string.ao_notification_title_plural);
    				} else {
    					this.title = this.app.getResources().getString(
    							R.string.ao_notification_title_sing);
    				}
    			}

    			// The large icon is the first occurrence's device avatar. It is inflated into the
    			// notification picture frame, measured without constraints, laid out at that size
    			// and drawn to the drawing cache, which is copied before the cache is destroyed.
    			// If any step gives null, largeIcon keeps its earlier value.
    			this.icon = R.drawable.not_l_occurence;
    			if (this.occurrences != null) {
    				final AlertOccurrence firstOccurrence = (AlertOccurrence) this.occurrences
    						.get(0);
    				final Device device = DeviceRegistry.getSession(
    						this.app).getDevice(
    						firstOccurrence.getDeviceId());

    				final LayoutInflater inflater = (LayoutInflater) this.app
    						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    				final FrameLayout view = (FrameLayout) inflater
    						.inflate(
    								R.layout.device_avatar_notification_picture,
    								null);
    				if (view != null) {
    					final DeviceAvatar avatarOnly = (DeviceAvatar) inflater
    							.inflate(R.layout.device_avatar, null);
    					if (avatarOnly != null) {
    						avatarOnly.setDevice(device, 6);
    						avatarOnly.hideName();
    						view.addView(avatarOnly);
    						view.setDrawingCacheEnabled(true);
    						view.measure(View.MeasureSpec.makeMeasureSpec(0,
    								View.MeasureSpec.UNSPECIFIED),
    								View.MeasureSpec.makeMeasureSpec(0,
    										View.MeasureSpec.UNSPECIFIED));
    						view.layout(0, 0, view.getMeasuredWidth(),
    								view.getMeasuredHeight());
    						view.buildDrawingCache(true);
    						final Bitmap photo = view.getDrawingCache();
    						if (photo != null) {

    							this.largeIcon = Bitmap.createBitmap(photo);
    							view.destroyDrawingCache();
    							view.setDrawingCacheEnabled(false);
    						}
    					}
    				}
    			}

    			if (this.occurrences != null) {
    				// Tapping opens Main with forceOnResume. Only when there is exactly one
    				// occurrence whose alert type is in one of the four Constants type lists does
    				// the intent also carry that occurrence's local id.
    				final Intent intent = new Intent(this.app, Main.class);
    				intent.putExtra("forceOnResume", true);
    				if (this.occurrences.size() == 1) {
    					final AlertOccurrence singleOccurrence = (AlertOccurrence) this.occurrences
    							.get(0);
    					final AlertRecord alert = singleOccurrence.getAlert(this.app
    							.getApplicationContext());
    					if (alert != null) {
    						if (GeneralHelper.containsIgnoreCase(
    								alert.getType(), Constants.alertTypes)) {
    							intent.putExtra("localOccurrenceId",
    									singleOccurrence.getLocalId());
    							if ("alertInOut"
    									.equalsIgnoreCase(alert.getType())) {
    								if (singleOccurrence.getEndTime() > singleOccurrence
    										.getStartTime() && singleOccurrence.getEndReading() != null) {
    									intent.putExtra("readingToUse",
    											readingToUse);
    								}
    							}
    						} else if (GeneralHelper.containsIgnoreCase(
    								alert.getType(), Constants.geofenceTypes)) {
    							intent.putExtra("localOccurrenceId",
    									singleOccurrence.getLocalId());
    							if ("getCloseAway"
    									.equalsIgnoreCase(alert.getType())) {
    								if (singleOccurrence.getEndTime() > singleOccurrence
    										.getStartTime() && singleOccurrence.getEndReading() != null) {
    									intent.putExtra("readingToUse",
    											readingToUse);
    								}
    							}
    						} else if (GeneralHelper.containsIgnoreCase(
    								alert.getType(), Constants.speedTypes)) {
    							intent.putExtra("localOccurrenceId",
    									singleOccurrence.getLocalId());
    						} else if (GeneralHelper.containsIgnoreCase(
    								alert.getType(), Constants.smsTypes)) {
    							intent.putExtra("localOccurrenceId",
    									singleOccurrence.getLocalId());
    						}
    					}
    				}
    				// Request code 0 is the same on every post, so the extras of this post replace
    				// those of the last one.
    				this.contentIntent = PendingIntent.getActivity(
    						this.app, 0, intent,
    						PendingIntent.FLAG_UPDATE_CURRENT);
    			}

    			if (this.occurrences != null
    					&& this.occurrences.size() != 0) {
    				final AlertOccurrence lastOccurrence = (AlertOccurrence) this.occurrences
    						.get(this.occurrences.size() - 1);
    				// The last list entry sets the shown time, while the show check above used the
    				// first entry. Multiplying by 1000 gives the milliseconds that setWhen takes,
    				// so 1700000000 becomes 1700000000000.
    				this.when = ((lastOccurrence.getUpdatedTime()) * 1000L);
    			}

    			if (this.occurrences != null) {
    				this.count = this.occurrences.size();
    			}

    			// The notification is built on the main thread by AlertNotificationPoster, which
    			// reads the fields set above.
    			final Handler mainHandler = new Handler(Looper.getMainLooper());
    			final Runnable refreshTask = new AlertNotificationPoster(this);
    			mainHandler.post(refreshTask);
    		}
    	}

    }
}
