/*
 * Fragment that edits the one stored speed alert. onCreateView loads the first stored speed alert
 * or a fresh record, seeds the needle and the chosen device ids from it, and posts a refresh for
 * later. Letting go of the needle calls saveAlert through SpeedAlertSaveRunnable, while device
 * changes set dirty and onPause saves them. saveAlert writes the record locally, syncs it on a new
 * thread and then posts a screen update.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.familysafety.ui.factory.ZmSpeedometer;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * The speed alert: the limit is set with the speedometer's needle (km/h or mph by the locale) and
 * saved when the needle is let go; the avatars choose the devices it watches, saved on leaving.
 */
public class SpeedAlertScreen extends Fragment {

	Context context;
	Activity host;
	View rootView;
	/**
	 * Device ids the alert watches; every save writes them into the record as a JSON array.
	 */
	List<String> selectedDevices = new ArrayList<String>();
	DevicesList selector;
	ZmSpeedometer speedometer;
	TextView speedValue;
	/**
	 * Set when the devices changed since the last save.
	 */
	boolean dirty = false;
	/**
	 * The record being edited; saveAlert treats an id of zero or less as a record that has not
	 * been stored yet.
	 */
	AlertRecord alert;
	final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		host = getActivity();
		rootView = inflater.inflate(R.layout.speed_alert, container, false);
		speedometer = (ZmSpeedometer) rootView.findViewById(R.id.zmSpeedometer);
		speedValue = (TextView) rootView.findViewById(R.id.tvSpeedValue);
		// Distance unit code 2 switches the dial to mph; any other value keeps km/h.
		speedometer.useMph = GeneralHelper.getDistanceUnit() == 2;
		speedometer.saveCallback = new SpeedAlertSaveRunnable(this);

		List<AlertRecord> stored = AlertDaoProvider.getInstance(context).getAlerts(Constants.SPEED_ALERT_TYPE);
		// Only the first stored speed alert is edited; when none is stored, a new record is filled
		// in on the first save.
		alert = stored.isEmpty() ? new AlertRecord() : stored.get(0);
		// Without a stored limit the needle keeps its own starting value.
		if (alert.getSpeedLimit() != null) {
			speedometer.speed = alert.getSpeedLimitValue();
		}
		JSONArray ids = alert.getDevices();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			selectedDevices.add(ids.optString(i));
		}
		// An alert with no devices, a new one included, watches every device of the account.
		if (selectedDevices.isEmpty()) {
			for (Device device : DeviceRegistry.getAccountSession(context).getDevices()) {
				selectedDevices.add(device.getDeviceId());
			}
		}
		// Posted rather than run directly, so the refresh happens after onCreateView has returned
		// the view.
		handler.post(new SpeedAlertRefreshRunnable(this));
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The needle callback already saves speed changes, so only pending device changes need
		// saving here.
		if (dirty) {
			saveAlert();
		}
	}

	void updateLayout() {
		((TextView) rootView.findViewById(R.id.tvSpeedUnit)).setText(speedometer.useMph ? R.string.speed_mph : R.string.speed_kmh);
	}

	/**
	 * Puts the device avatars in the strip, the chosen ones selected.
	 */
	void bindViews() {
		// The strip is inflated and added only once; later calls reuse it and just reset its
		// listener, devices and selection.
		if (selector == null) {
			selector = (DevicesList) LayoutInflater.from(context).inflate(R.layout.devices_list, null);
			((HorizontalScrollView) rootView.findViewById(R.id.svListDevices)).addView(selector);
		}
		selector.setAvatarClickListener(new SpeedAlertDeviceClickListener(this));
		selector.setDevices(DeviceRegistry.getAccountSession(context).getDevices(), false, 1);
		selector.setSelectedDevices(selectedDevices);
	}

	void finishBinding() {
		showSpeed(speedometer.readSpeed());
	}

	/**
	 * Shows the limit (m/s) in the unit of the dial.
	 */
	void showSpeed(float speed) {
		// Example: 25 m/s shows 90 in km/h (25 × 3.6), or 56 in mph (25 × 2.237 = 55.9, rounded).
		speedValue.setText(String.valueOf(Math.round(speed * (speedometer.useMph ? 2.237f : 3.6f))));
	}

	void refreshSelection() {
		selector.setSelectedDevices(selectedDevices);
	}

	/**
	 * The last device cannot be left out: says so.
	 */
	void showSelectDeviceMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.proximity_select_device);
		builder.setPositiveButton(R.string.ok, new SpeedAlertDismissClickListener(this));
		builder.show();
	}

	/**
	 * Stores the limit for the chosen devices, switched on, and sends it to the server on a
	 * worker thread.
	 */
	void saveAlert() {
		String now = "" + TimeUtils.toTimestamp(Calendar.getInstance());
		// A record not yet stored gets its type, creation time and name once; a stored record
		// keeps the ones it has.
		if (alert.getId() <= 0) {
			alert.setUpNew(Constants.SPEED_ALERT_TYPE, now);
			alert.setName(context.getString(R.string.speed_alert_name));
		}
		// The list is rebuilt from selectedDevices on each save, so devices that were removed drop
		// out of the record.
		JSONArray ids = new JSONArray();
		for (String id : selectedDevices) {
			ids.put(id);
		}
		alert.setDevices(ids);
		alert.setSpeedLimit(speedometer.readSpeed());
		alert.setValue("e");
		alert.setLastUpdate(now);
		alert.setSyncStatus(0);
		// Stored locally before the sync thread starts, so the refresh on that thread already sees
		// the new values.
		AlertDaoProvider.getInstance(context).saveAlert(alert, true);
		new Thread(new SpeedAlertSyncRunnable(this)).start();
		handler.post(new SpeedAlertUpdateRunnable(this));
	}
}
