package com.brarinix.fenrinia.api.dataAcquirer;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * This phone's state as it goes into each reading. Battery and connection come from ZmReceiver's
 * broadcasts and the detected activity from ActRecognitionIntent, kept in statics; the rest is
 * read from the system when asked.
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
		if (tm == null || Build.VERSION.SDK_INT < 28) {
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
