/*
 * Two checkboxes choose the first alerts for this phone. The place alert depends on a location
 * provider from LocationManager, and a listener and a settings dialog cover the case where no fix
 * exists yet. On done, saveAlerts stores each checked alert for the current device, runs a sync,
 * opens Main and closes. Location updates registered through the listener are removed in
 * clearLocationTarget and onDestroy.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.sync.ActiveAppSync;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First alerts of a new phone: a place alert around where it is now (its address is looked up
 * when the box is checked) and a speed alert; done stores the checked ones, syncs and opens Main.
 */
public class AlertsSetup extends Activity {

	/**
	 * The speed limit of the setup's speed alert, in m/s (100 km/h).
	 */
	static final float DEFAULT_SPEED_LIMIT = 27.8F;
	Context context;
	CheckBox proximityCheckBox;
	CheckBox speedCheckBox;
	TextView proximityAddressView;
	/**
	 * The place alert being set up.
	 */
	AlertRecord alertConfig = new AlertRecord();
	String unknownAddress;
	Dialog locationDialog;
	LocationManager locationManager;
	String locationProvider;
	/**
	 * A single listener instance, so removeUpdates in resetLocationState unregisters exactly what
	 * requestLocationUpdates added.
	 */
	LocationListener locationListener = new AlertsSetupLocationListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.alerts_setup);
		unknownAddress = getString(R.string.alerts_setup_unknown_address);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		proximityCheckBox = (CheckBox) findViewById(R.id.cbProximity);
		speedCheckBox = (CheckBox) findViewById(R.id.cbSpeed);
		proximityAddressView = (TextView) findViewById(R.id.tvProximityAddress);
		proximityCheckBox.setOnCheckedChangeListener(new ProximityCheckListener(this));
		speedCheckBox.setOnCheckedChangeListener(new SpeedCheckListener(this));
		findViewById(R.id.btnAlertsSetupDone).setOnClickListener(new AlertsSetupClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetLocationState();
	}

	/**
	 * The enabled location provider the place is taken from, null when location is off.
	 */
	String getLocationTarget() {
		// The best enabled provider is chosen once and cached; clearLocationTarget drops the cache
		// so that the next call chooses again.
		if (locationProvider == null) {
			locationProvider = locationManager.getBestProvider(new Criteria(), true);
		}
		return locationProvider;
	}

	void clearLocationTarget() {
		resetLocationState();
		locationProvider = null;
	}

	Location getCurrentLocation() {
		try {
			// A missing location permission gives null, just like having no provider or no last
			// fix.
			return getLocationTarget() == null ? null : locationManager.getLastKnownLocation(locationProvider);
		} catch (SecurityException e) {
			return null;
		}
	}

	void requestLocationUpdates() {
		try {
			// locationProvider must already have been chosen through getLocationTarget. A minimum
			// time and distance of 0 ask for every update, and without permission the provider is
			// dropped.
			locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
		} catch (SecurityException e) {
			clearLocationTarget();
		}
	}

	void resetLocationState() {
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * Waiting for a fix; offers the location settings.
	 */
	void showLocationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.alerts_setup_waiting_location);
		builder.setPositiveButton(R.string.alerts_setup_location_settings, new LocationSettingsClickListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		locationDialog = builder.show();
	}

	/**
	 * A fix has come: checking the box again looks its address up.
	 */
	void startAddressLookup() {
		proximityCheckBox.setChecked(true);
	}

	/**
	 * A place alert needs the current location.
	 */
	void validateAlertsForm() {
		// saveAlerts reads the location again and uses it directly when the place box is checked,
		// so a box with no location behind it is unchecked here.
		if (proximityCheckBox.isChecked() && getCurrentLocation() == null) {
			proximityCheckBox.setChecked(false);
		}
	}

	void saveAlerts() {
		AlertDao dao = AlertDaoProvider.getInstance(this);
		Device own = DeviceRegistry.getAccountSession(this).getCurrentDevice();
		JSONArray devices = new JSONArray();
		// Both alerts watch only this phone; with no current device, the device list stays empty.
		if (own != null && own.getDeviceId() != null) {
			devices.put(own.getDeviceId());
		}
		try {
			if (proximityCheckBox.isChecked()) {
				Location location = getCurrentLocation();
				fill(alertConfig, "getCloseAway", getString(R.string.place_home), devices);
				// A fixed 100 m radius around the current fix, named after the home string.
				alertConfig.setRadius(100);
				alertConfig.setGeoPoints(new JSONArray().put(new JSONObject().put("lat", location.getLatitude())
						.put("lon", location.getLongitude())));
				dao.saveAlert(alertConfig, true);
			}
			if (speedCheckBox.isChecked()) {
				AlertRecord speed = new AlertRecord();
				fill(speed, Constants.SPEED_ALERT_TYPE, getString(R.string.speed_alert_name), devices);
				speed.setSpeedLimit(DEFAULT_SPEED_LIMIT);
				dao.saveAlert(speed, true);
			}
		} catch (JSONException e) {
			// A JSON error returns before the sync and navigation, so the screen stays open.
			return;
		}
		// The sync runs after both saves, so it covers whichever alerts were stored.
		new ActiveAppSync(getApplicationContext()).runSync();
		startActivity(new Intent(this, Main.class));
		finish();
	}

	/**
	 * Common setup of a new alert: a single timestamp is taken now and used both to create the
	 * record and as its lastUpdate.
	 */
	private static void fill(AlertRecord alert, String type, String name, JSONArray devices) {
		String now = "" + TimeUtils.toTimestamp(Calendar.getInstance());
		alert.setUpNew(type, now);
		alert.setLastUpdate(now);
		alert.setName(name);
		alert.setDevices(devices);
		alert.setSyncStatus(0);
	}
}
