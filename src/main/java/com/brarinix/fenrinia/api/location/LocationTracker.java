package com.brarinix.fenrinia.api.location;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.general.ZmMainService;

import java.util.Calendar;

/**
 * This phone's location tracking: its last recorded location, and the pause of location sharing.
 * The pause end is kept in the setting sharingPausedUntil (epoch seconds), so a pause survives a
 * restart and ends by itself; pausing and resuming update the service's status notification.
 */
public final class LocationTracker {

	private final Context context;

	LocationTracker(Context context) {
		this.context = context;
	}

	/**
	 * The latest reading of this phone, null when there is none.
	 */
	public Reading getLastLocation() {
		return new ReadingsTable(context).getLatestForDevice(settings().getValue("deviceId"));
	}

	/**
	 * No location readings are recorded for the next seconds.
	 */
	public void pauseFor(int seconds) {
		settings().setValue("sharingPausedUntil", "" + (TimeUtils.toSeconds(Calendar.getInstance()) + seconds));
		ZmMainService.updateForegroundNotification();
	}

	public void resume() {
		settings().setValue("sharingPausedUntil", "0");
		ZmMainService.updateForegroundNotification();
	}

	public boolean isPaused() {
		String until = settings().getValue("sharingPausedUntil");
		return until != null && Long.parseLong(until) > TimeUtils.toSeconds(Calendar.getInstance());
	}

	private Settings settings() {
		return SettingsFactory.create(context);
	}
}
