/*
 * Stores a device snapshot in the JSON object inherited from ReadingRecord: battery, signal,
 * network, cell and GPS state, detected activity, position, visibility and a check-in flag. Each
 * setter fetches the current data object, creates an empty one if it is null, adds keys and writes
 * the object back with setData. Each getter reads one key and returns a fixed default when the
 * data or the key is missing. Because puts change the object returned by getData in place, keys
 * added before an exception stay in the data even though setData is skipped. ReadingsTable stores
 * the text form of this object and rebuilds it when loading.
 */
package com.brarinix.fenrinia.api.data;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONObject;

import com.brarinix.fenrinia.api.dataAcquirer.DeviceStateLogger;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.util.TimeUtils;

public final class Reading extends ReadingRecord {

	/**
	 * Copies values from the DeviceStateLogger into the top-level data keys, adding optional
	 * fields only when they carry a usable value.
	 */
	public final void setSystemInfo(DeviceStateLogger dl) {
		JSONObject json = super.getData();
		if (json == null) {
			json = new JSONObject();
		}
		try {
			json.put(BATTERY_KEY, dl.getBattery());
			json.put(BATTERY_STATE_KEY, dl.getBatteryState());
			json.put(SIGNAL_KEY, dl.getSignal());
			json.put(OPERATOR_KEY, dl.getOperator());
			json.put("connState", dl.getConnState());
			String connType = dl.getConnType();
			json.put("connType", connType);
			String activityType = dl.getDetectedActType();
			if (!TextUtils.isEmpty(activityType)) {
				int nowTime = TimeUtils.toSeconds(Calendar.getInstance());
				// A timestamp of 0 or less counts as unset, so the current time in seconds is used
				// instead.
				int readingTime = (super.getTimestamp() > 0 ? super.getTimestamp() : nowTime);
				// The detected activity is kept only when it lies within 120 seconds of the
				// reading, before or after. For example, readingTime 1000 and detectedTime
				// 1,090,000 ms (1090 s) differ by 90, so it is stored. A detectedTime of 1,200,000
				// ms differs by 200, so it is not.
				long detectedTime = dl.getDetectedActTime();
				// set the detected type if it's less than 2 minutes old
				if ((Math.abs(readingTime - TimeUtils.millisToSeconds(detectedTime))) <= 120) {
					json.put("detectedActType", activityType);
					json.put("detectedActConfidence", dl.getDetectedActConfidence());
				}
			}
			// Wi-Fi details are added only when the connection type is "wifi", ignoring case. A
			// null type skips them.
			if (connType != null && connType.equalsIgnoreCase("wifi")) {
				json.put("wifiSSID", dl.getWifiSsid());
				json.put("wifiMacAddress", dl.getWifiMacAddress());
			}
			int cid = dl.getCid();
			// A cid or lac of -1 means no value and is left out, while mcc and mnc are left out
			// when zero or negative.
			if (cid != -1) {
				json.put("cid", cid);
			}
			int lac = dl.getLac();
			if (lac != -1) {
				json.put("lac", lac);
			}
			int mcc = dl.getMcc();
			if (mcc > 0) {
				json.put("mcc", mcc);
			}
			int mnc = dl.getMnc();
			if (mnc > 0) {
				json.put("mnc", mnc);
			}
			// GPS state is stored as 1 or 0 rather than a boolean.
			if (dl.isGpsEnabled()) {
				json.put("gpsEnabled", 1);
			} else {
				json.put("gpsEnabled", 0);
			}
			super.setData(json);
		} catch (Exception e) {
			this.getClass().getName();
			String message = "Could not set SysInfo: " + e.getMessage();
		}
	}

	/**
	 * Resolves the stored device id through the DeviceRegistry singleton and returns null without
	 * a lookup when no id is set.
	 */
	public final Device getDevice(Context c) {
		if (super.getDeviceId() != null) {
			DeviceRegistry dr = DeviceRegistry.getInstance(c);
			return dr.getDevice(super.getDeviceId());
		} else {
			return null;
		}
	}

	/**
	 * Key names used inside the JSON data. "pos" holds a "loc" object with "lat" and "lon", next
	 * to speed, altitude, accuracy, provider and the translated address.
	 */
	public static final String POSITION_KEY = "pos";
	public static final String LOCATION_KEY = "loc";
	public static final String SPEED_KEY = "hSpeed";
	public static final String ALTITUDE_KEY = "alt";
	public static final String HACCURACY_KEY = "hAccur";
	public static final String VACCURACY_KEY = "vAccur";
	public static final String PROVIDER_KEY = "provider";
	public static final String LONGITUDE_KEY = "lon";
	public static final String LATITUDE_KEY = "lat";
	public static final String BATTERY_KEY = "battery";
	public static final String SIGNAL_KEY = "signal";
	public static final String OPERATOR_KEY = "operator";
	public static final String BATTERY_STATE_KEY = "batteryState";
	public static final String ADDRESS_KEY = "translatedAddress";

	/**
	 * Builds a fresh "pos" object and replaces any existing one, so keys already under "pos", such
	 * as translatedAddress, are dropped. Use setLatitude or setLongitude to change one coordinate
	 * while keeping the rest.
	 */
	public final void setLocation(Location loc) {

		JSONObject json = super.getData();
		if (json == null) {
			json = new JSONObject();
		}
		try {
			JSONObject position = new JSONObject();
			JSONObject location = new JSONObject();
			location.put(LONGITUDE_KEY, loc.getLongitude());
			location.put(LATITUDE_KEY, loc.getLatitude());

			position.put(LOCATION_KEY, location);
			position.put(SPEED_KEY, loc.getSpeed());
			position.put(ALTITUDE_KEY, loc.getAltitude());

			// Both accuracy keys receive the same getAccuracy value, and neither key is written
			// when the location has no accuracy.
			if (loc.hasAccuracy()) {
				position.put(HACCURACY_KEY, loc.getAccuracy());
				position.put(VACCURACY_KEY, loc.getAccuracy());
			}
			String provider = loc.getProvider();
			if (provider != null) {
				position.put(PROVIDER_KEY, provider);
			}
			json.put(POSITION_KEY, position);
			super.setData(json);
		} catch (Exception e) {
			this.getClass().getName();
			String message = "ERROR adding location: " + e.getMessage();
		}
	}

	public final void setLatitude(double lat) {
		putLocationValue(LATITUDE_KEY, lat);
	}

	public final void setLongitude(double lon) {
		putLocationValue(LONGITUDE_KEY, lon);
	}

	/**
	 * Walks data → pos → loc, reusing each level that exists and creating only the missing ones,
	 * then writes the chain back so that sibling keys survive.
	 */
	private void putLocationValue(String key, double value) {
		JSONObject json = super.getData();
		if (json == null) {
			json = new JSONObject();
		}
		try {
			JSONObject position = new JSONObject();
			if (json.has(POSITION_KEY)) {
				position = json.getJSONObject(POSITION_KEY);
			}
			JSONObject location = new JSONObject();
			if (position.has(LOCATION_KEY)) {
				location = position.getJSONObject(LOCATION_KEY);
			}
			location.put(key, value);
			position.put(LOCATION_KEY, location);
			json.put(POSITION_KEY, position);
			super.setData(json);
		} catch (Exception e) {
			this.getClass().getName();
			String message = "ERROR adding location var: " + e.getMessage();
		}
	}

	/**
	 * Returns null when there is no data or no "pos". If "pos" lacks translatedAddress, getString
	 * throws and the catch also leaves null.
	 */
	public final String getAddress() {
		String address = null;
		try {
			JSONObject json = super.getData();
			if (json != null) {
				if (json.has(POSITION_KEY)) {
					JSONObject position = json.getJSONObject(POSITION_KEY);
					address = position.getString(ADDRESS_KEY);
				}
			}
		} catch (Exception e) {
			this.getClass().getName();
			String message = "ERROR getting address: " + e.getMessage();
		}
		return address;
	}

	/**
	 * Rebuilds a Location from pos.loc. It returns null when there is no "pos" or "loc", or when
	 * the data is null, because has() then throws and the exception is caught. Keys that are
	 * absent or JSON null leave the Location's own defaults.
	 */
	public final Location getLocation() {
		Location location = null;
		try {
			JSONObject json = super.getData();
			if (json.has(POSITION_KEY)) {
				JSONObject position = json.getJSONObject(POSITION_KEY);
				if (position.has(LOCATION_KEY)) {
					JSONObject json_location = position.getJSONObject(LOCATION_KEY);
					Location result = new Location("ZmLocationProvider");
					if (json_location.has(LATITUDE_KEY) && !json_location.isNull(LATITUDE_KEY)) {
						result.setLatitude(json_location.getDouble(LATITUDE_KEY));
					}
					if (json_location.has(LONGITUDE_KEY) && !json_location.isNull(LONGITUDE_KEY)) {
						result.setLongitude(json_location.getDouble(LONGITUDE_KEY));
					}
					if (position.has(SPEED_KEY) && !position.isNull(SPEED_KEY)) {
						// Speed and horizontal accuracy are read as strings and parsed, so values
						// stored as either numbers or numeric text are accepted.
						result.setSpeed(Float.parseFloat(position.getString(SPEED_KEY)));
					}
					if (position.has(ALTITUDE_KEY) && !position.isNull(ALTITUDE_KEY)) {
						result.setAltitude(position.getDouble(ALTITUDE_KEY));
					}
					if (position.has(HACCURACY_KEY) && !position.isNull(HACCURACY_KEY)) {
						result.setAccuracy(Float.parseFloat(position.getString(HACCURACY_KEY)));
					}
					if (position.has(PROVIDER_KEY) && !position.isNull(PROVIDER_KEY)) {
						result.setProvider(position.getString(PROVIDER_KEY));
					}
					// The timestamp is in seconds. Casting to long before multiplying avoids int
					// overflow: 2,000,000,000 × 1000 exceeds the int range.
					result.setTime((long) super.getTimestamp() * 1000);
					location = result;
				}
			}
		} catch (Exception e) {
			this.getClass().getName();
			String message = "Could not get location: " + e.getMessage();
		}
		return location;
	}

	public final String getBatteryState() {
		String state = null;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has(BATTERY_STATE_KEY)) {
					state = json.getString(BATTERY_STATE_KEY);
				}
			} catch (Exception e) {
				this.getClass().getName();
				String message = "Could not get battery state: " + e.getMessage();
			}
		}
		return state;
	}

	public static final String FROM_CHECKIN_KEY = "fromCheckin";

	/**
	 * Sets fromCheckin to 1, creating the data object if needed. No method in this class removes
	 * the flag.
	 */
	public final void markFromCheckin() {
		JSONObject json = super.getData();
		if (json == null) {
			json = new JSONObject();
		}
		try {
			json.put(FROM_CHECKIN_KEY, 1);
			super.setData(json);
		} catch (Exception e) {
			this.getClass().getName();
			String message = "Could not set fromCheckin: " + e.getMessage();
		}
	}

	private static final String VISIBILITY_KEY = "visibility";

	/**
	 * Defaults to 1 when the key is missing. With null data, has() throws inside the try, so 1 is
	 * returned then too.
	 */
	public final int getVisibility() {
		JSONObject json = super.getData();
		int visibility = 1;
		try {
			if (json.has(VISIBILITY_KEY)) {
				visibility = json.getInt(VISIBILITY_KEY);
			}
		} catch (Exception e) {
			this.getClass().getName();
			String message = "Could not get visibility: " + e.getMessage();
		}
		return visibility;
	}

	/**
	 * Visibility lives in the JSON. ReadingsTable.save also copies it into the _visibility column
	 * that its queries filter on.
	 */
	public final void setVisibility(int visibility) {
		JSONObject json = super.getData();
		if (json == null) {
			json = new JSONObject();
		}
		try {
			json.put(VISIBILITY_KEY, visibility);
			super.setData(json);
		} catch (Exception e) {
			this.getClass().getName();
			String message = "Could not set readingVisibility: " + e.getMessage();
		}
	}

	/**
	 * Returns -1 when there is no data, the key is missing or the value cannot be read as a
	 * number.
	 */
	public final float getBattery() {
		float percentBattery = -1.0f;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has(BATTERY_KEY)) {
					percentBattery = (float) json.getDouble(BATTERY_KEY);
				}
			} catch (Exception e) {
				this.getClass().getName();
				String message = "Could not get battery: " + e.getMessage();
			}
		}
		return percentBattery;
	}

	/**
	 * Uses the same -1 default as getBattery for missing or non-numeric values.
	 */
	public final float getSignal() {
		float signal = -1.0f;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has(SIGNAL_KEY)) {
					signal = (float) json.getDouble(SIGNAL_KEY);
				}
			} catch (Exception e) {
				this.getClass().getName();
				String message = "Could not get signal: " + e.getMessage();
			}
		}
		return signal;
	}

	/**
	 * Returns null unless setSystemInfo stored an SSID for a Wi-Fi connection.
	 */
	public final String getWifiSsid() {
		String ssid = null;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("wifiSSID")) {
					ssid = json.getString("wifiSSID");
				}
			} catch (Exception e) {
				this.getClass().getName();
				String message = "Could not get detected wifiSSI: " + e.getMessage();
			}
		}
		return ssid;
	}

	/**
	 * Returns 0 when no recent activity was recorded, since setSystemInfo writes confidence only
	 * with a type detected within 120 seconds.
	 */
	public final int getActivityConfidence() {
		int confidence = 0;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("detectedActConfidence")) {
					confidence = json.getInt("detectedActConfidence");
				}
			} catch (Exception e) {
				this.getClass().getName();
				String message = "Could not get detected activity confidence: " + e.getMessage();
			}
		}
		return confidence;
	}

	/**
	 * Returns null under the same condition as getActivityConfidence.
	 */
	public final String getActivityType() {
		String actType = null;
		JSONObject json = super.getData();
		if (json != null) {
			try {
				if (json.has("detectedActType")) {
					actType = json.getString("detectedActType");
				}
			} catch (Exception e) {
				this.getClass().getName();
				String message = "Could not get detected activity type: " + e.getMessage();
			}
		}
		return actType;
	}

}
