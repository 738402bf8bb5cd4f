/*
 * Builds a place alert around one map point, or edits one. onCreate loads the record named by the
 * id extra, or starts a new record that watches every account device. It then wires the controls
 * and adds the map fragment. onMapReady takes over once the map exists and, when no point is set,
 * uses this phone's last reading. Every change of point or radius is redrawn through refreshMap
 * and updateCamera. saveAlert(name, removed) stores the record and starts the sync thread.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.adapters.items.AddressItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.gpstracker.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a place alert, or edits the one of the "id" extra: the place is picked by a map tap, a
 * marker or an address search, its radius with -/+, the watched devices on the avatar strip; the
 * save dialog names it (Home, Office, School or any name), stores it and sends it to the server.
 */
public class AddProximityAlert extends FragmentActivity implements OnMapReadyCallback {

	/**
	 * Set in onCreate to the newest instance; the static geocodeAddress reads its settings through
	 * it.
	 */
	static Context context;
	ZmApplication application;
	/**
	 * Run when the sync of the saved place has ended; this screen is closed by then.
	 */
	Runnable alertSavedTask = new ProximityEmptyRunnable(this);
	Runnable alertFailedTask = new ProximityNoOpRunnable(this);
	GoogleMap map;
	Marker currentMarker;
	/**
	 * A tapped marker's position is held here until refreshLocation copies it into
	 * selectedPosition, the point that is drawn and saved.
	 */
	LatLng selectedLatLng;
	LatLng selectedPosition;
	/**
	 * refreshMap enables save only while this is true; before that, onInitialized decides.
	 */
	boolean initialized = false;
	/**
	 * Stays empty for a new alert, and is stored as is when saved.
	 */
	String placeType = "";
	String address;
	/**
	 * Radius in metres, used both for the map circle and for the saved alert.
	 */
	int radius = 100;
	int radiusStep = 100;
	int maxRadius = 1000;
	View plusButton;
	View minusButton;
	View saveButton;
	TextView radiusView;
	EditText searchField;
	PopupWindow suggestionsPopup;
	ProgressDialog progressDialog;
	/**
	 * Ids of the devices the alert watches; a new alert starts with all account devices, an edited
	 * one with its stored list.
	 */
	List<String> selectedDeviceIds = new ArrayList<String>();
	DevicesList devicesList;
	LayoutInflater inflater;
	View.OnClickListener avatarClickListener = new DeviceAvatarClickListener(this);
	List devices;
	AlertRecord alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		application = (ZmApplication) getApplication();
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.add_proximity_alert);

		devices = DeviceRegistry.getAccountSession(this).getDevices();
		long id = getIntent().getLongExtra("id", 0);
		// With no id extra, an id of 0, or an id the DAO does not return, a new record is started
		// instead.
		alert = id > 0 ? AlertDaoProvider.getInstance(this).getAlert(id) : null;
		if (alert != null) {
			loadAlert();
		} else {
			alert = new AlertRecord();
			// Every device of the account is preselected for a new alert.
			for (Object device : devices) {
				selectedDeviceIds.add(((Device) device).getDeviceId());
			}
		}

		searchField = (EditText) findViewById(R.id.etSearchAddress);
		searchField.setOnEditorActionListener(new ProximitySearchEditorListener(this));
		radiusView = (TextView) findViewById(R.id.tvRadius);
		plusButton = findViewById(R.id.btnRadiusPlus);
		plusButton.setOnClickListener(new RadiusIncreaseClickListener(this));
		minusButton = findViewById(R.id.btnRadiusMinus);
		minusButton.setOnClickListener(new RadiusDecreaseClickListener(this));
		// The -/+ buttons are disabled at the bounds. For example, the default radius of 100 with
		// a step of 100 starts with minus disabled, and a loaded radius of 1000 starts with plus
		// disabled.
		if (radius <= radiusStep) {
			minusButton.setEnabled(false);
			minusButton.setAlpha(0.6f);
		}
		if (radius >= maxRadius) {
			plusButton.setEnabled(false);
			plusButton.setAlpha(0.6f);
		}
		saveButton = findViewById(R.id.btnSaveProximity);
		saveButton.setOnClickListener(new AddProximityAlertSaveClickListener(this));
		// Save stays off until a point exists; onInitialized and refreshMap turn it on.
		saveButton.setEnabled(false);
		// Posted to the main thread's queue, so it runs only after onCreate has returned.
		new Handler().post(new ProximityRefreshRunnable(this));
		new DevicesListInflater(this, true).run();

		// The map fragment is added in code. map stays null until onMapReady, so refreshMap and
		// updateCamera do nothing before then.
		SupportMapFragment mapFragment = new SupportMapFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.flProximityMap, mapFragment).commit();
		mapFragment.getMapAsync(this);
	}

	/**
	 * Takes name, place, radius and devices of the alert being edited.
	 */
	private void loadAlert() {
		// Address and place type are read from the record's JSON form; a missing address stays
		// null and a missing type becomes empty.
		JSONObject data = alert.toJson();
		Float storedRadius = alert.getRadius();
		if (storedRadius != null) {
			// intValue drops the fraction, so a stored 250.7 becomes 250.
			radius = storedRadius.intValue();
		}
		address = data.optString("address", null);
		placeType = data.optString("placeType", "");
		JSONArray fence = alert.getFence();
		// Only the first fence point is used as the place.
		if (fence != null && fence.length() > 0) {
			JSONObject point = fence.optJSONObject(0);
			selectedPosition = new LatLng(point.optDouble("lat"), point.optDouble("lon"));
		}
		JSONArray ids = alert.getDevices();
		// A record with no device list adds nothing, leaving no device selected.
		for (int i = 0; ids != null && i < ids.length(); i++) {
			selectedDeviceIds.add(ids.optString(i));
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setOnMapClickListener(new ProximityMapClickListener(this));
		map.setOnMarkerClickListener(new ProximityMarkerListener(this));
		// An edited alert keeps its stored point. With no current device or no reading, the point
		// stays null and save stays disabled.
		if (selectedPosition == null) {
			// A new place starts where this phone last was.
			Device own = DeviceRegistry.getAccountSession(this).getCurrentDevice();
			Reading last = own == null ? null : DeviceReadings.getInstance(this).getLastReading(own.getDeviceId());
			if (last != null && last.getLocation() != null) {
				selectedPosition = new LatLng(last.getLocation().getLatitude(), last.getLocation().getLongitude());
			}
		}
		new ProximityInitRunnable(this).run();
	}

	void onInitialized() {
		saveButton.setEnabled(selectedPosition != null);
	}

	/**
	 * Draws the place's marker and its radius circle.
	 */
	void refreshMap() {
		if (map == null) {
			return;
		}
		// The map is cleared each time, so only one marker and one circle are ever shown.
		map.clear();
		currentMarker = null;
		if (selectedPosition != null) {
			currentMarker = map.addMarker(new MarkerOptions().position(selectedPosition).title(address));
			map.addCircle(new CircleOptions().center(selectedPosition).radius(radius).strokeWidth(2)
					.strokeColor(getResources().getColor(R.color.proximity_circle_stroke))
					.fillColor(getResources().getColor(R.color.proximity_circle_fill)));
			// Save is only turned on here after initialization.
			if (initialized) {
				saveButton.setEnabled(true);
			}
		}
	}

	/**
	 * The tapped marker's position becomes the place.
	 */
	void refreshLocation() {
		selectedPosition = selectedLatLng;
		refreshMap();
		updateCamera();
	}

	void refreshRadius() {
		radiusView.setText(getString(R.string.proximity_radius, radius));
	}

	/**
	 * Centres the place, zoomed so that its circle fills about half the map (zoom 16 for 100 m,
	 * one level out for each doubling).
	 */
	void updateCamera() {
		if (map != null && selectedPosition != null) {
			// For example, a radius of 400 gives 16 - log2(4) = 14, and a radius of 50 gives 16 -
			// log2(0.5) = 17.
			float zoom = (float) (16 - Math.log(radius / 100.0) / Math.log(2));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedPosition, zoom));
		}
	}

	/**
	 * Applies a chosen search result: its address also replaces the search text and becomes the
	 * marker title.
	 */
	void setLocation(Double latitude, Double longitude, String address) {
		selectedPosition = new LatLng(latitude.doubleValue(), longitude.doubleValue());
		this.address = address;
		searchField.setText(address);
		refreshMap();
		updateCamera();
	}

	void search() {
		String text = searchField.getText().toString().trim();
		// Blank input does nothing; otherwise the keyboard is hidden and AddressLookupTask does
		// the lookup.
		if (!TextUtils.isEmpty(text)) {
			GeneralHelper.hideSoftKeyboard(this, searchField.getWindowToken());
			new AddressLookupTask(this, text).execute();
		}
	}

	void showProgressDialog() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.proximity_searching));
	}

	/**
	 * Lists the places found under the search field.
	 */
	void handleAddresses(List addresses) {
		ListView list = new ListView(this);
		list.setAdapter(new PlaceSuggestionsAdapter(this, addresses));
		list.setOnItemClickListener(new PlaceSuggestionClickListener(this));
		list.setBackgroundColor(getResources().getColor(R.color.proximity_suggestions_background));
		// The popup takes the search field's width, or the window's width while the field has not
		// been laid out yet; it is created focusable.
		suggestionsPopup = new PopupWindow(list, searchField.getWidth() > 0 ? searchField.getWidth()
				: getWindow().getDecorView().getWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		suggestionsPopup.showAsDropDown(searchField);
	}

	/**
	 * Looks the address up with the geocoder at setting geocodeURL (the Google geocoding JSON
	 * interface); a failed request finds nothing.
	 *
	 * @return the places found, as AddressItems
	 */
	static List geocodeAddress(String address) throws UnsupportedEncodingException, MalformedURLException, URISyntaxException {
		List found = new ArrayList();
		// An empty setting falls back to the public geocoding endpoint.
		String base = SettingsFactory.create(context).getValue("geocodeURL");
		if (TextUtils.isEmpty(base)) {
			base = "https://maps.googleapis.com/maps/api/geocode/json";
		}
		// The address is URL-encoded as UTF-8, so "Main St" is sent as "Main+St".
		URI uri = new URI(base + "?sensor=true&address=" + URLEncoder.encode(address, "UTF-8"));
		try {
			HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; a return of 0 also
			// ends it.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONArray results = new JSONObject(body.toString("UTF-8")).optJSONArray("results");
			for (int i = 0; results != null && i < results.length(); i++) {
				// A result without geometry or location throws JSONException, which discards every
				// place found so far.
				JSONObject result = results.getJSONObject(i);
				JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
				found.add(new AddressItem(location.getDouble("lat"), location.getDouble("lng"),
						result.optString("formatted_address")));
			}
		} catch (IOException e) {
			// A network or parse failure gives an empty list; encoding and URI errors are still
			// thrown to the caller.
			found.clear();
		} catch (JSONException e) {
			found.clear();
		}
		return found;
	}

	void warnNoDeviceSelected() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.proximity_select_device);
		builder.setPositiveButton(R.string.ok, new ProximityDeviceDismissListener(this));
		builder.show();
	}

	/**
	 * Asks for the place's name: typed, or Home, Office or School.
	 */
	void saveAlert() {
		View view = inflater.inflate(R.layout.dialog_place_name, null);
		EditText nameField = (EditText) view.findViewById(R.id.etPlaceName);
		RadioGroup types = (RadioGroup) view.findViewById(R.id.rgPlaceType);
		ArrayList<String> defaultPlaceNames = new ArrayList<String>();
		// The radio buttons' labels are collected as the default place names and handed to the
		// text watcher together with the group.
		for (int i = 0; i < types.getChildCount(); i++) {
			defaultPlaceNames.add(((RadioButton) types.getChildAt(i)).getText().toString());
		}
		nameField.addTextChangedListener(new PlaceNameTextWatcher(this, defaultPlaceNames, types.getChildCount(), types));
		types.setOnCheckedChangeListener(new PlaceTypeCheckedListener(this, nameField));
		// When editing, the dialog opens with the stored name.
		if (alert.getName() != null) {
			nameField.setText(alert.getName());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.proximity_save_title);
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, new ProximitySaveClickListener(this, nameField, types));
		builder.setNegativeButton(R.string.cancel, new ProximityDismissClickListener(this));
		builder.show();
	}

	/**
	 * Stores the place under the name (status "d" when removed), then closes the screen while a
	 * worker thread sends it to the server.
	 */
	void saveAlert(String name, boolean removed) {
		JSONArray points = new JSONArray();
		JSONArray ids = new JSONArray();
		try {
			// selectedPosition must be set before this runs; save is only enabled once it is. A
			// JSON error returns without storing anything.
			points.put(new JSONObject().put("lat", selectedPosition.latitude).put("lon", selectedPosition.longitude));
		} catch (JSONException e) {
			return;
		}
		for (String id : selectedDeviceIds) {
			ids.put(id);
		}
		String now = "" + TimeUtils.toTimestamp(Calendar.getInstance());
		// Only a record without a stored id is set up as a new getCloseAway alert; an edited
		// record keeps its id.
		if (alert.getId() <= 0) {
			alert.setUpNew("getCloseAway", now);
		}
		if (removed) {
			alert.setStatus("d");
		}
		alert.setName(name);
		alert.setPlaceType(placeType);
		alert.setRadius(radius);
		alert.setGeoPoints(points);
		alert.setDevices(ids);
		// With no looked-up address, the place name is stored as the address.
		alert.setAddress(address == null ? name : address);
		alert.setLastUpdate(now);
		// The record is stored with sync status 0 and the same timestamp as its lastUpdate.
		alert.setSyncStatus(0);
		AlertDaoProvider.getInstance(this).saveAlert(alert, true);
		// The sync thread is started before finish() and outlives the screen.
		new Thread(new ProximityApplyLooperTask(this)).start();
		Toast.makeText(this, R.string.alert_saved, Toast.LENGTH_SHORT).show();
		finish();
	}

	void cancelAlert() {
		finish();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.proximity_discard);
		builder.setPositiveButton(R.string.ok, new ProximityAlertCancelListener(this));
		builder.setNegativeButton(R.string.cancel, new ProximityOptionDismissListener(this));
		builder.show();
	}
}
