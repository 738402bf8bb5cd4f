package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.DatabaseHelper;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.DevicesTable;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.fenrinia.gpstracker.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapSliderOptimizedTest {
	private MapSliderOptimized map;

	/** This phone was somewhere new each minute 08:00-08:29 and at 13:00 today; Main opens on its map. */
	@Before
	public void openTheMap() throws Exception {
		DatabaseHelper.resetShared();
		Context app = RuntimeEnvironment.getApplication();
		SettingsFactory.create(app).setValue("deviceId", "501");
		DevicesTable devices = new DevicesTable(app);
		devices.save(new Device(new JSONObject("{deviceId:'501',name:'Mom',properties:{deviceUserType:'admin'}}")), "s", 0);
		devices.save(new Device(new JSONObject("{deviceId:'502',name:'Kid',properties:{deviceUserType:'child'}}")), "s", 0);
		ReadingsTable readings = new ReadingsTable(app);
		for (int i = 0; i < 30; i++) {
			readings.save(reading(8 * 60 + i, 48.0 + i * 0.001));
		}
		readings.save(reading(13 * 60, 48.5));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MapSliderOptimized") != null);
		map = (MapSliderOptimized) main.getSupportFragmentManager().findFragmentByTag("MapSliderOptimized");
	}

	@Test
	public void theMarkerFollowsTheSlider() throws Exception {
		waitFor(() -> map.sliderPosition == 13 * 60 && map.rootView.findViewById(R.id.pbSliderLoading).getVisibility() == View.GONE);
		assertEquals(new LatLng(48.5, 2.0), marker().getPosition());

		// the strip is dragged until 08:10 is in the middle
		map.timelineView.setSelection(8 * 60 + 10 - map.timelineView.getChildCount() / 2);
		waitFor(() -> map.sliderPosition != 13 * 60);
		int minute = map.sliderPosition - 8 * 60;
		assertTrue(minute >= 0 && minute < 30);
		assertEquals(new LatLng(48.0 + minute * 0.001, 2.0), marker().getPosition());
	}

	@Test
	public void aDayWithoutReadingsShowsTheNoLocationToast() throws Exception {
		waitFor(() -> marker() != null);
		map.rootView.findViewById(R.id.btnSliderCalendar).performClick();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		map.datePicker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> map.getString(R.string.main_no_location).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(marker());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void inTheUsTheLatestPanelShowsTheAccuracyInFeet() throws Exception {
		waitFor(() -> map.panel.getContent().findViewById(R.id.tvAccuracy) != null);
		assertEquals("33 ft", ((TextView) map.panel.getContent().findViewById(R.id.tvAccuracy)).getText().toString());
	}

	private static Reading reading(int minuteOfDay, double latitude) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
		time.set(Calendar.MINUTE, minuteOfDay % 60);
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(2.0);
		location.setAccuracy(10);
		Reading reading = new Reading();
		reading.setDeviceId("501");
		reading.setTimestamp((int) (time.getTimeInMillis() / 1000));
		reading.setStatus("s");
		reading.setLocation(location);
		return reading;
	}

	private Marker marker() {
		for (Marker marker : map.map == null ? java.util.Collections.<Marker>emptyList() : map.map.getMarkers()) {
			if ("501".equals(marker.getTitle())) {
				return marker;
			}
		}
		return null;
	}

	/** Runs the main looper (and its clock) until the condition holds; background threads are real. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}
}
