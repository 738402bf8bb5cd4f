/*
 * Wraps one alert JSON object and reads typed fields from it and from JSON nested inside it. The
 * constructor parses the nesting once: the alert's payload, then occurency and alertLoaded from
 * it. From occurency's own payload it reads deviceSMS, smsWords, startReading and endReading, and
 * from alertLoaded the points array. Each nested value is read with getString and parsed again,
 * and any present value that does not parse makes the constructor throw JSONException. Getters go
 * through four static helpers that return "", 0, 0L or 0.0 when an object or key is missing, so
 * absent data yields a default rather than an exception.
 */
package com.fenrinia.familysafety.adapters.items;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlertItem {

	private JSONObject alert;
	private JSONObject payload;
	/**
	 * The occurrence object from the payload; its own "payload" key becomes occurrencePayload, the
	 * source of the SMS, word and reading objects.
	 */
	private JSONObject occurency;
	private JSONObject alertLoaded;
	private JSONObject occurrencePayload;
	private JSONObject deviceSms;
	private JSONObject startReading;
	private JSONObject endReading;
	private JSONArray smsWordsArray;
	private JSONArray pointsArray;

	/**
	 * Set when the occurrence payload has the key, which also means the matching reading object
	 * parsed.
	 */
	private boolean startReadingFlag = false;
	private boolean endReadingFlag = false;

	/**
	 * Getters return these same list objects, so a list obtained earlier is cleared and refilled
	 * by the next call.
	 */
	private List wordList = new ArrayList();
	private List routePoints = new ArrayList();

	private Context context;

	public AlertItem(Context context, JSONObject jSONObject) throws JSONException {

		this.context = context;
		this.alert = jSONObject;

		if (this.alert != null) {
			if (this.alert.has("payload")) {
				payload = new JSONObject(alert.getString("payload"));
			}
		}

		if (payload != null) {
			if (payload.has("occurency")) {
				occurency = new JSONObject(payload.getString("occurency"));
			}
		}

		if (payload != null) {
			if (payload.has("alertLoaded")) {
				alertLoaded = new JSONObject(payload.getString("alertLoaded"));
			}
		}

		if (occurency != null) {
			if (occurency.has("payload")) {
				occurrencePayload = new JSONObject(
						occurency.getString("payload"));
			}
		}

		if (occurrencePayload != null) {
			if (occurrencePayload.has("deviceSMS")) {
				deviceSms = new JSONObject(occurrencePayload
						.getString("deviceSMS"));
			}
		}

		if (occurrencePayload != null) {
			if (occurrencePayload.has("smsWords")) {
				smsWordsArray = new JSONArray(occurrencePayload
						.getString("smsWords"));
			}
		}

		if (alertLoaded != null) {
			if (alertLoaded.has("points")) {
				pointsArray = new JSONArray(alertLoaded.getString("points"));
			}
		}

		if (occurrencePayload != null) {
			if (occurrencePayload.has("startReading")) {
				startReadingFlag = true;
				startReading = new JSONObject(occurrencePayload
						.getString("startReading"));
			}
		}

		if (occurrencePayload != null) {
			if (occurrencePayload.has("endReading")) {
				endReadingFlag = true;
				endReading = new JSONObject(occurrencePayload
						.getString("endReading"));
			}
		}

	}

	/**
	 * Creates a new LocationData on each call; it receives null when the occurrence had no
	 * endReading.
	 */
	public LocationData getEndReading() {
		return (new LocationData(endReading, context));
	}

	public LocationData getStartReading() {
		return (new LocationData(startReading, context));
	}

	/**
	 * Each helper checks the object and key first and otherwise returns its default;
	 * getJsonString(alert, "msg") is "" when the alert has no msg.
	 */
	private static String getJsonString(JSONObject jObj, String field) {

		String value = "";

		if (jObj == null)
			return value;

		if (jObj.has(field)) {
			try {
				value = jObj.optString(field, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * optInt falls back to 0 when the value cannot be read as a number.
	 */
	private static Integer getJsonInt(JSONObject jObj, String field) {

		Integer value = 0;

		if (jObj == null)
			return value;

		if (jObj.has(field)) {
			try {
				value = jObj.optInt(field, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	private static Long getJsonLong(JSONObject jObj, String field) {

		Long value = 0L;

		if (jObj == null)
			return value;

		if (jObj.has(field)) {
			try {
				value = jObj.optLong(field, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	private static Double getJsonDouble(JSONObject jObj, String field) {

		Double value = 0.0;

		if (jObj == null)
			return value;

		if (jObj.has(field)) {
			try {
				value = jObj.optDouble(field, 0.0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	public Integer getSenderDeviceId() {

		return getJsonInt(alert, "senderDeviceId");
	}

	public Long getAlertId() {

		return getJsonLong(alert, "alertId");
	}

	public String getTitle() {

		return getJsonString(alert, "title");
	}

	/**
	 * Any nonzero done counts as done, so 1 gives true, while a missing key reads as 0 and gives
	 * false.
	 */
	public boolean isDone() {

		return getJsonInt(alert, "done") != 0;
	}

	public Integer getDeliveryTime() {

		return getJsonInt(alert, "deliveryTime");
	}

	public String getSeverity() {

		return getJsonString(alert, "severity");
	}

	public String getEventType() {

		return getJsonString(alert, "eventType");
	}

	public String getPlace() {

		return getJsonString(alert, "place");
	}

	public String getMessage() {

		return getJsonString(alert, "msg");
	}

	/**
	 * The device a locally written entry is about, such as a place-monitor card's device.
	 */
	public Integer getDeviceId() {

		return getJsonInt(alert, "deviceId");
	}

	/**
	 * Top-level lat and lon; getLat and getLon read the same keys from the payload instead, and
	 * the start and end getters read them from the readings.
	 */
	public Double getLatitude() {

		return getJsonDouble(alert, "lat");
	}

	public Double getLongitude() {

		return getJsonDouble(alert, "lon");
	}

	/**
	 * Any nonzero alertCreated counts as true.
	 */
	public boolean isAlertCreated() {

		return getJsonInt(alert, "alertCreated") != 0;
	}

	/**
	 * The card body: the message, or the title when there is none (a rating card stores only a
	 * title).
	 */
	public String getCardText() {

		String text = getJsonString(alert, "msg");
		return text.length() > 0 ? text : getJsonString(alert, "title");
	}

	public Integer getStatusTime() {

		return getJsonInt(alert, "statusTime");
	}

	public Integer getEventTime() {

		return getJsonInt(alert, "eventTime");
	}

	/**
	 * Payload-level fields; each reads "" or 0 when the alert had no payload.
	 */
	public String getEventWay() {

		return getJsonString(payload, "eventWay");
	}

	public Double getLat() {

		return getJsonDouble(payload, "lat");
	}

	public Double getLon() {

		return getJsonDouble(payload, "lon");
	}

	public String getForeignNumber() {

		return getJsonString(payload, "foreignNumber");
	}

	public String getName() {

		return getJsonString(payload, "name");
	}

	/**
	 * Timestamps come from the reading objects and read as 0 when a reading was absent.
	 */
	public Integer getEndTimestamp() {

		return getJsonInt(endReading, "timestamp");
	}

	public Integer getStartTimestamp() {

		return getJsonInt(startReading, "timestamp");
	}

	public Double getEndLat() {

		return getJsonDouble(endReading, "lat");
	}

	public Double getStartLat() {

		return getJsonDouble(startReading, "lat");
	}

	public Double getEndLon() {

		return getJsonDouble(endReading, "lon");
	}

	public Double getStartLon() {

		return getJsonDouble(startReading, "lon");
	}

	/**
	 * Looks the alert up by the occurrence's alertId text, "" when absent; with no DAO a fresh
	 * empty AlertRecord is returned.
	 */
	public AlertRecord getAlertDetails() {

		AlertRecord alertDetails = new AlertRecord();

		AlertDao alertDao = AlertDaoProvider.getDao(context);

		if (alertDao != null)
			alertDetails = alertDao.getAlert(getJsonString(occurency, "alertId"));

		return alertDetails;
	}

	public Integer getDuration() {

		return getJsonInt(payload, "duration");
	}

	public String getPayloadMessage() {

		return getJsonString(payload, "message");
	}

	public String getGroupConversation() {

		return getJsonString(payload, "groupConversation");
	}

	/**
	 * These read the deviceSMS object nested in the occurrence payload, not the alert's payload.
	 */
	public String getDeviceSmsMessage() {

		return getJsonString(deviceSms, "message");
	}

	public String getDeviceSmsEventWay() {

		return getJsonString(deviceSms, "eventWay");
	}

	public String getDeviceSmsGroupConversation() {

		return getJsonString(deviceSms, "groupConversation");
	}

	public Long getStartHSpeed() {

		return getJsonLong(startReading, "hSpeed");
	}

	/**
	 * Empty when the occurrence carried no smsWords. Entries that cannot be read as strings are
	 * skipped. The list is refilled on each call, so calling again gives the same words.
	 */
	public List getSmsWords() {

		if (smsWordsArray == null)
			return wordList;

		wordList.clear();
		int count = smsWordsArray.length();

		for (int i = 0; i < count; i++) {
			try {
				this.wordList.add(smsWordsArray.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return wordList;
	}

	/**
	 * Points that are not objects, or that lack a numeric lat or lon, are skipped, so the list may
	 * be shorter than the array. The list is refilled on each call, so calling again gives the same
	 * route.
	 */
	public List getRoutePoints() {

		if (pointsArray == null)
			return routePoints;

		routePoints.clear();
		int count = pointsArray.length();
		JSONObject rData;

		for (int i = 0; i < count; i++) {
			try {
				rData = pointsArray.getJSONObject(i);

				routePoints.add(new LatLng(rData.getDouble("lat"), rData
						.getDouble("lon")));

			} catch (JSONException e) {
				continue;
			}
		}

		return routePoints;
	}

	/**
	 * True only when endReading was present; without it, the end getters return their defaults.
	 */
	public boolean hasEndReading() {
		return endReadingFlag;
	}
}
