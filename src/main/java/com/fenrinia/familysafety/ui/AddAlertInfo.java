/*
 * Edits one AlertRecord through five tappable fields and a free-text description. onCreate loads
 * the record named by the id extra, or starts a new one with all days and all account devices
 * chosen, then shows the fields. Each field's click listener is given this activity; showOptions
 * builds the matching picker. updateDays, onDevicesChanged and onTimeSet all end in
 * updateAlertInfo, which writes the whole record to the local DAO, starts a sync thread and
 * refreshes the fields. The description is only stored as part of such a save, so onBackPressed
 * compares it with the stored name before leaving.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of an alert (the "id" extra, else a new one): its kind, devices, week days, start
 * and end time and description. Each choice confirmed in its picker is stored and synced.
 */
public class AddAlertInfo extends Activity {

	/**
	 * The day pickers and showFields pair DAYS[i] with the i-th entry of alert_day_labels, so that
	 * array must list seven labels in this Sunday-first order.
	 */
	static final String[] DAYS = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
	/**
	 * Static, set to the latest instance in onCreate, and kept until another onCreate replaces it.
	 */
	static Context context;
	View contentView;
	TextView typeField;
	TextView devicesField;
	TextView daysField;
	TextView startTimeField;
	TextView endTimeField;
	EditText descriptionField;
	/**
	 * The third geofence type for a new alert; an existing alert replaces it with its own type in
	 * onCreate.
	 */
	String selectedOption = Constants.geofenceTypes[2];
	/**
	 * Times are kept as HHhMM text, and showOptions reads them by character position, so this
	 * exact format must be kept.
	 */
	String startTime = "00h00";
	String endTime = "23h59";
	/**
	 * The checked week days (sun..sat).
	 */
	Collection<String> selectedDays = new LinkedHashSet<String>();
	/**
	 * The checked device ids.
	 */
	Collection<String> selectedDeviceIds = new LinkedHashSet<String>();
	/**
	 * Kept so dismissOptions can close whichever picker is open.
	 */
	AlertDialog optionsDialog;
	AlertRecord alert;
	List<Device> devices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView = View.inflate(this, R.layout.add_alert_info, null);
		setContentView(contentView);
		typeField = (TextView) findViewById(R.id.tvAlertType);
		devicesField = (TextView) findViewById(R.id.tvAlertDevices);
		daysField = (TextView) findViewById(R.id.tvAlertDays);
		startTimeField = (TextView) findViewById(R.id.tvAlertStart);
		endTimeField = (TextView) findViewById(R.id.tvAlertEnd);
		descriptionField = (EditText) findViewById(R.id.etAlertDescription);
		// One touch listener instance is shared by all six fields.
		AddAlertTouchListener touchListener = new AddAlertTouchListener(this);
		for (View field : new View[] { typeField, devicesField, daysField, startTimeField, endTimeField, descriptionField }) {
			field.setOnTouchListener(touchListener);
		}
		typeField.setOnClickListener(new AddAlertSelectTypeClickListener(this));
		devicesField.setOnClickListener(new AddAlertSelectDevicesClickListener(this));
		daysField.setOnClickListener(new AddAlertSelectDaysClickListener(this));
		startTimeField.setOnClickListener(new AddAlertStartTimeClickListener(this));
		endTimeField.setOnClickListener(new AddAlertEndTimeClickListener(this));

		// The device list is read once; the device picker and showFields use this snapshot for the
		// rest of the activity's life.
		devices = DeviceRegistry.getAccountSession(this).getDevices();
		// A missing extra gives 0, and ids of 0 or less never reach the DAO, so they start a new
		// alert; an id with no stored alert also falls back to a new one.
		long id = getIntent().getLongExtra("id", 0);
		alert = id > 0 ? AlertDaoProvider.getInstance(this).getAlert(id) : null;
		if (alert == null) {
			// A new alert selects all seven days and every account device, kept in insertion order
			// by the LinkedHashSets.
			alert = new AlertRecord();
			for (String day : DAYS) {
				selectedDays.add(day);
			}
			for (Device device : devices) {
				selectedDeviceIds.add(device.getDeviceId());
			}
		} else {
			JSONObject data = alert.toJson();
			selectedOption = alert.getType();
			// Missing times keep the defaults 00h00 and 23h59.
			startTime = data.optString("startTime", startTime);
			endTime = data.optString("endTime", endTime);
			JSONObject days = data.optJSONObject("recurrence");
			for (String day : DAYS) {
				// A day counts as chosen when stored as "1" or "true"; any other value, or no
				// recurrence object, leaves it unchecked, while updateAlertInfo always writes "1"
				// or "0".
				if (days != null && ("1".equals(days.optString(day)) || "true".equals(days.optString(day)))) {
					selectedDays.add(day);
				}
			}
			JSONArray ids = alert.getDevices();
			// The ids != null test in the loop condition skips a missing devices array.
			for (int i = 0; ids != null && i < ids.length(); i++) {
				selectedDeviceIds.add(ids.optString(i));
			}
			descriptionField.setText(alert.getName());
		}
		showFields();
	}

	/**
	 * Opens a picker: 1 kind, 2 devices, 3 days, 4 the time of key (startTime/endTime).
	 */
	void showOptions(int kind, String key, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		LinearLayout rows = new LinearLayout(this);
		rows.setOrientation(LinearLayout.VERTICAL);
		// Each radio button is tagged with its geofence type; alert_kind_labels needs at least as
		// many entries as Constants.geofenceTypes, or labels[i] throws.
		if (kind == 1) {
			RadioGroup group = new RadioGroup(this);
			String[] labels = getResources().getStringArray(R.array.alert_kind_labels);
			for (int i = 0; i < Constants.geofenceTypes.length; i++) {
				RadioButton button = new RadioButton(this);
				button.setText(labels[i]);
				button.setTag(Constants.geofenceTypes[i]);
				group.addView(button);
				if (Constants.geofenceTypes[i].equals(selectedOption)) {
					button.setChecked(true);
				}
			}
			group.setOnCheckedChangeListener(new AddAlertInfoRadioListener(this));
			builder.setView(group);
			builder.setPositiveButton(R.string.ok, new AddAlertInfoOkListener(this));
			builder.setNegativeButton(R.string.cancel, new AddAlertDismissClickListener(this));
		} else if (kind == 2) {
			// Each device box is tagged with its device id and checked when that id is in
			// selectedDeviceIds.
			for (Device device : devices) {
				CheckBox box = addRow(rows, R.id.cbDevice, device.getName(), device.getDeviceId(),
						selectedDeviceIds.contains(device.getDeviceId()));
				box.setOnCheckedChangeListener(new AlertDeviceCheckListener(this));
			}
			builder.setView(scroll(rows));
			builder.setNeutralButton(R.string.alert_info_select_all, new AddAlertInfoSelectAllListener(this, rows));
			builder.setPositiveButton(R.string.ok, new AddAlertInfoOkListener(this));
			builder.setNegativeButton(R.string.cancel, new AddAlertDismissClickListener(this));
		} else if (kind == 3) {
			String[] labels = getResources().getStringArray(R.array.alert_day_labels);
			for (int i = 0; i < DAYS.length; i++) {
				CheckBox box = addRow(rows, R.id.cbDay, labels[i], DAYS[i], selectedDays.contains(DAYS[i]));
				box.setOnCheckedChangeListener(new AlertDayCheckListener(this));
			}
			builder.setView(scroll(rows));
			builder.setNeutralButton(R.string.alert_info_select_all, new AddAlertDayClickListener(this, rows));
			builder.setPositiveButton(R.string.ok, new AddAlertInfoOkListener(this));
			builder.setNegativeButton(R.string.cancel, new AddAlertDismissClickListener(this));
		} else {
			// Any kind other than 1 to 3 opens the time picker; a key other than startTime edits
			// endTime.
			TimePicker picker = new TimePicker(this);
			picker.setIs24HourView(Boolean.TRUE);
			String time = "startTime".equals(key) ? startTime : endTime;
			// For example, "07h30": substring(0, 2) is "07", giving hour 7, and substring(3, 5) is
			// "30", giving minute 30.
			picker.setCurrentHour(Integer.valueOf(Integer.parseInt(time.substring(0, 2))));
			picker.setCurrentMinute(Integer.valueOf(Integer.parseInt(time.substring(3, 5))));
			builder.setView(picker);
			builder.setPositiveButton(R.string.ok, new AlertTimePickerListener(this, picker, key));
			builder.setNegativeButton(R.string.cancel, new AddAlertInfoDismissListener(this));
		}
		optionsDialog = builder.show();
	}

	/**
	 * A row of a picker: a RelativeLayout holding the box of id boxId, tagged with the value.
	 */
	private CheckBox addRow(LinearLayout rows, int boxId, String label, String tag, boolean checked) {
		// All rows of one picker share the same box id, so each value travels in the tag, not the
		// id.
		RelativeLayout row = new RelativeLayout(this);
		CheckBox box = new CheckBox(this);
		box.setId(boxId);
		box.setText(label);
		box.setTag(tag);
		box.setChecked(checked);
		row.addView(box);
		rows.addView(row);
		return box;
	}

	private ScrollView scroll(LinearLayout rows) {
		ScrollView scroll = new ScrollView(this);
		scroll.addView(rows);
		return scroll;
	}

	/**
	 * The picker's cancel: closes it.
	 */
	void dismissOptions() {
		// Does nothing when no picker was opened or it is already closed.
		if (optionsDialog != null && optionsDialog.isShowing()) {
			optionsDialog.dismiss();
		}
	}

	void updateDays() {
		updateAlertInfo();
	}

	void onDevicesChanged() {
		updateAlertInfo();
	}

	/**
	 * key is not read here; the new time must already be in startTime or endTime when this is
	 * called.
	 */
	void onTimeSet(String key) {
		updateAlertInfo();
	}

	/**
	 * Stores the alert with the chosen details and sends it to the server on a worker thread.
	 */
	void updateAlertInfo() {
		// Rebuilds recurrence from scratch: each of the seven days gets "1" if chosen, else "0",
		// so choosing only mon and fri gives those two "1" and the other five "0".
		JSONObject days = new JSONObject();
		JSONArray ids = new JSONArray();
		try {
			for (String day : DAYS) {
				days.put(day, selectedDays.contains(day) ? "1" : "0");
			}
		} catch (JSONException e) {
			return;
		}
		for (String id : selectedDeviceIds) {
			ids.put(id);
		}
		// One timestamp serves as both the creation time of a new alert and its last-update time.
		String now = "" + TimeUtils.toTimestamp(Calendar.getInstance());
		// Only an alert not yet stored (id 0 or less) gets the initial remote id, creation time,
		// status and value; a stored one keeps its own.
		if (alert.getId() <= 0) {
			alert.setRemoteId("0");
			alert.setCreatedTime(now);
			alert.setStatus("n");
			alert.setValue("e");
		}
		alert.setType(selectedOption);
		// The chosen kind is written both as type and as event.
		alert.setEvent(selectedOption);
		// Trimmed before storing, the same way onBackPressed trims before comparing.
		alert.setName(descriptionField.getText().toString().trim());
		alert.setRecurrence(days);
		alert.setDevices(ids);
		alert.setStartTime(startTime);
		alert.setEndTime(endTime);
		alert.setLastUpdate(now);
		// Reset to 0 on every save, before saveAlert, and the sync thread started next runs only
		// after the record is stored.
		alert.setSyncStatus(0);
		AlertDaoProvider.getInstance(this).saveAlert(alert, true);
		// Each save starts its own thread, so several quick changes start several sync threads.
		new Thread(new AddAlertInfoSyncRunnable(this)).start();
		// Runs on the UI thread right after the thread starts, without waiting for the sync.
		showFields();
	}

	private void showFields() {
		String[] kinds = getResources().getStringArray(R.array.alert_kind_labels);
		// If selectedOption matches no geofence type, the type field keeps its earlier text.
		for (int i = 0; i < Constants.geofenceTypes.length; i++) {
			if (Constants.geofenceTypes[i].equals(selectedOption)) {
				typeField.setText(kinds[i]);
			}
		}
		List<String> names = new ArrayList<String>();
		for (Device device : devices) {
			if (selectedDeviceIds.contains(device.getDeviceId())) {
				names.add(device.getName());
			}
		}
		// Names follow the account's device order, not the order they were checked; selected ids
		// with no device in the snapshot are not shown.
		devicesField.setText(TextUtils.join(", ", names));
		String[] dayLabels = getResources().getStringArray(R.array.alert_day_labels);
		names.clear();
		for (int i = 0; i < DAYS.length; i++) {
			if (selectedDays.contains(DAYS[i])) {
				names.add(dayLabels[i]);
			}
		}
		daysField.setText(TextUtils.join(", ", names));
		startTimeField.setText(startTime);
		endTimeField.setText(endTime);
	}

	/**
	 * A description typed and not yet stored is asked about before leaving.
	 */
	@Override
	public void onBackPressed() {
		// An alert without a name counts as empty, so leaving with an empty description closes
		// without asking.
		String name = alert.getName() == null ? "" : alert.getName();
		if (name.equals(descriptionField.getText().toString().trim())) {
			// The other choices were already saved when made, so an unchanged description means
			// nothing would be lost.
			cancelAlert();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.alert_info_discard);
		builder.setPositiveButton(R.string.ok, new AddAlertCancelClickListener(this));
		builder.setNegativeButton(R.string.cancel, new AddAlertDismissClickListener(this));
		builder.show();
	}

	void cancelAlert() {
		finish();
	}
}
