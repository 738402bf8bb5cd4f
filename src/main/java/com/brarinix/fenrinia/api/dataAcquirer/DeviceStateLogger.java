package com.brarinix.fenrinia.api.dataAcquirer;

import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.sync.SyncFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This phone's state as it goes into each reading. Battery and connection come from ZmReceiver's
 * broadcasts and the detected activity from ActRecognitionIntent, kept in statics; the rest is
 * read from the system when asked. It also sends the phone's call and SMS logs to the account.
 */
public final class DeviceStateLogger {

	private static String chargeStatus;
	/** 0..1, or -1 while no battery broadcast has come. */
	private static float batteryLevel = -1;
	private static String connectionType;
	private static String connectionState;
	private static String detectedActType;
	private static int detectedActConfidence;
	private static long detectedActTime;

	private final Context context;

	public DeviceStateLogger(Context context) {
		this.context = context;
	}

	public static void setChargeStatus(String status) {
		chargeStatus = status;
	}

	public static void setBatteryLevel(float level) {
		batteryLevel = level;
	}

	public static void setConnectionType(String type) {
		connectionType = type;
	}

	public static void setConnectionState(String state) {
		connectionState = state;
	}

	/**
	 * @param timeMillis when the activity was detected
	 */
	public static void setDetectedActivity(String type, int confidence, long timeMillis) {
		detectedActType = type;
		detectedActConfidence = confidence;
		detectedActTime = timeMillis;
	}

	/**
	 * Battery level in percent, -1 when unknown.
	 */
	public float getBattery() {
		return batteryLevel < 0 ? -1 : batteryLevel * 100;
	}

	public String getBatteryState() {
		return chargeStatus;
	}

	public String getConnState() {
		return connectionState;
	}

	public String getConnType() {
		return connectionType;
	}

	public String getDetectedActType() {
		return detectedActType;
	}

	public int getDetectedActConfidence() {
		return detectedActConfidence;
	}

	public long getDetectedActTime() {
		return detectedActTime;
	}

	/**
	 * Signal level in percent (the system's 0..4 bars), -1 when unknown.
	 */
	public float getSignal() {
		TelephonyManager tm = telephony();
		if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return -1;
		}
		SignalStrength strength = tm.getSignalStrength();
		return strength == null ? -1 : strength.getLevel() * 25;
	}

	public String getOperator() {
		TelephonyManager tm = telephony();
		return tm == null ? null : tm.getNetworkOperatorName();
	}

	public int getCid() {
		GsmCellLocation cell = gsmCell();
		return cell == null ? -1 : cell.getCid();
	}

	public int getLac() {
		GsmCellLocation cell = gsmCell();
		return cell == null ? -1 : cell.getLac();
	}

	/**
	 * Country code: the first three digits of the network operator, -1 when unknown.
	 */
	public int getMcc() {
		String op = networkOperator();
		return op == null ? -1 : Integer.parseInt(op.substring(0, 3));
	}

	/**
	 * Network code: the digits after the country code, -1 when unknown.
	 */
	public int getMnc() {
		String op = networkOperator();
		return op == null ? -1 : Integer.parseInt(op.substring(3));
	}

	public String getWifiSsid() {
		WifiInfo info = wifiInfo();
		return info == null ? null : info.getSSID();
	}

	public String getWifiMacAddress() {
		WifiInfo info = wifiInfo();
		return info == null ? null : info.getMacAddress();
	}

	public boolean isGpsEnabled() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Sends the calls and SMS of this phone made since the last ones sent, as "calls" and "sms"
	 * records of the account, unless the device's properties enableCallHist / enableSMSHist say
	 * "false". The time of the newest one sent is kept in the settings callsLogTime / smsLogTime
	 * (epoch ms), so what could not be sent is sent next time.
	 */
	public void sendCallsAndSms() throws DaoException, JSONException {
		Device own = DeviceRegistry.getInstance(context).getCurrentDevice();
		if (own == null || own.getDeviceId() == null) {
			return;
		}
		Settings settings = SettingsFactory.create(context);
		if (!"false".equalsIgnoreCase(own.getProperty("enableCallHist"))) {
			sendLog(settings, "calls", "callsLogTime", CallLog.Calls.CONTENT_URI, CallLog.Calls.DATE);
		}
		if (!"false".equalsIgnoreCase(own.getProperty("enableSMSHist"))) {
			sendLog(settings, "sms", "smsLogTime", Telephony.Sms.CONTENT_URI, Telephony.Sms.DATE);
		}
	}

	private void sendLog(Settings settings, String type, String timeKey, android.net.Uri uri, String dateColumn)
			throws DaoException, JSONException {
		String since = settings.getValue(timeKey);
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(uri, null, dateColumn + " > ?",
					new String[] { since == null ? "0" : since }, dateColumn);
		} catch (SecurityException e) {
			// no permission to read the log
			return;
		}
		if (cursor == null) {
			return;
		}
		JSONArray records = new JSONArray();
		long newest = 0;
		try {
			while (cursor.moveToNext()) {
				newest = cursor.getLong(cursor.getColumnIndex(dateColumn));
				JSONObject record = "calls".equals(type) ? callRecord(cursor) : smsRecord(cursor);
				if (record != null) {
					records.put(record);
				}
			}
		} finally {
			cursor.close();
		}
		if (records.length() > 0) {
			SyncFactory.upload(context, type, records);
			settings.setValue(timeKey, "" + newest);
		}
	}

	/**
	 * direction: incoming, outcoming or missed; duration in seconds.
	 */
	private static JSONObject callRecord(Cursor c) throws JSONException {
		int type = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
		String direction = type == CallLog.Calls.INCOMING_TYPE ? "incoming"
				: type == CallLog.Calls.OUTGOING_TYPE ? "outcoming" : "missed";
		return new JSONObject().put("timestamp", c.getLong(c.getColumnIndex(CallLog.Calls.DATE)) / 1000)
				.put("direction", direction)
				.put("number", c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)))
				.put("name", c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME)))
				.put("duration", c.getLong(c.getColumnIndex(CallLog.Calls.DURATION)));
	}

	/**
	 * direction: incoming (received) or outcoming (sent); groupConversation: the thread. Drafts and
	 * messages not sent yet give null.
	 */
	private static JSONObject smsRecord(Cursor c) throws JSONException {
		int type = c.getInt(c.getColumnIndex(Telephony.Sms.TYPE));
		if (type != Telephony.Sms.MESSAGE_TYPE_INBOX && type != Telephony.Sms.MESSAGE_TYPE_SENT) {
			return null;
		}
		return new JSONObject().put("timestamp", c.getLong(c.getColumnIndex(Telephony.Sms.DATE)) / 1000)
				.put("direction", type == Telephony.Sms.MESSAGE_TYPE_INBOX ? "incoming" : "outcoming")
				.put("number", c.getString(c.getColumnIndex(Telephony.Sms.ADDRESS)))
				.put("message", c.getString(c.getColumnIndex(Telephony.Sms.BODY)))
				.put("groupConversation", c.getString(c.getColumnIndex(Telephony.Sms.THREAD_ID)));
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The operator's MCC+MNC digits, null unless it holds at least four digits.
	 */
	private String networkOperator() {
		TelephonyManager tm = telephony();
		String op = tm == null ? null : tm.getNetworkOperator();
		return op != null && op.matches("\\d{4,}") ? op : null;
	}

	/**
	 * The GSM cell, null on other networks or without the location permission.
	 */
	private GsmCellLocation gsmCell() {
		TelephonyManager tm = telephony();
		try {
			CellLocation cell = tm == null ? null : tm.getCellLocation();
			return cell instanceof GsmCellLocation ? (GsmCellLocation) cell : null;
		} catch (SecurityException e) {
			return null;
		}
	}

	private WifiInfo wifiInfo() {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}
}
