/*
 * Keeps the local devices table in step with the server for the signed-in account. refresh pulls
 * the devices list, rewrites the account settings and feature flags, merges each device into the
 * table with status "s", and deletes local devices the server no longer lists. upload marks a
 * device "u", and flush sends every "u" device and stores the server's copy as "s". sync runs
 * flush before refresh.
 */
package com.brarinix.fenrinia.api.account;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.DevicesTable;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.payment.MessageSender;

/**
 * The signed-in account and its devices. The device list comes from the server (refresh) and is
 * kept in the devices table; changes made here are uploaded by flush. Network work runs on the
 * calling thread.
 */
public class AccountSession {

	/** Message codes posted to the application when a refresh or a sync has completed. */
	public static final int DEVICES_REFRESHED = 9;
	public static final int SYNC_FINISHED = 14;

	/**
	 * Protected so that DeviceRegistry can compare the context and read the settings directly.
	 */
	protected final Context context;
	protected final Settings settings;
	protected final DevicesTable devices;

	AccountSession(Context context) {
		this.context = context;
		this.settings = SettingsFactory.create(context);
		this.devices = new DevicesTable(context);
	}

	public Account getAccount() {
		return new Account(settings);
	}

	/**
	 * This phone's device: its stored record, or a bare one with the stored device id before the
	 * first refresh; null while no device id is stored (not signed in).
	 */
	public Device getCurrentDevice() {
		// The device id is written at sign-in; while it is missing there is no current device.
		String deviceId = settings.get("deviceId");
		if (deviceId == null) {
			return null;
		}
		Device device = devices.getDevice(deviceId);
		if (device == null) {
			device = new Device();
			try {
				// Puts the stored id under deviceId in the new device's JSON; a JSONException
				// yields null, the same as the signed-out case.
				device.toJson().put("deviceId", deviceId);
			} catch (JSONException e) {
				return null;
			}
		}
		return device;
	}

	public Device getDevice() {
		return getCurrentDevice();
	}

	public Device getOwnDevice() {
		return getCurrentDevice();
	}

	public Device getThisDevice() {
		return getCurrentDevice();
	}

	public Device getDevice(String deviceId) {
		return devices.getDevice(deviceId);
	}

	public Device findDevice(String deviceId) {
		return getDevice(deviceId);
	}

	public Device findRecord(String deviceId) {
		Device device = getDevice(deviceId);
		// Never returns null: an unknown id gives an empty Device.
		return device != null ? device : new Device();
	}

	public List<Device> getDevices() {
		return devices.getDevices();
	}

	/**
	 * The account as the server last described it (the devices list reply: account, devices,
	 * invites), or null before the first refresh.
	 */
	public String getJson() {
		return settings.get("accountData");
	}

	/**
	 * Reloads the account and its devices from the server, then posts DEVICES_REFRESHED. Returns
	 * false when the server could not be reached.
	 */
	public boolean refresh() {
		try {
			// call throws DaoException when the server can't be reached or the status is not 200,
			// so nothing below runs and false is returned.
			JSONObject reply = ConnectionFactory.call(context, "devices/list", new JSONObject());
			settings.set("accountData", reply.toString());
			JSONObject account = reply.optJSONObject("account");
			if (account != null) {
				settings.set("accountId", account.optString("id"));
				// Numbers are stored as strings; a missing cTime stores "0" and a missing
				// trialDays stores "7".
				settings.set("accountCTime", "" + account.optInt("cTime"));
				settings.set("accountTrialDays", "" + account.optInt("trialDays", 7));
				// Missing flags default to free and not on demand, and are stored as yes/no for
				// Account to read.
				settings.set("isFreeAccount", account.optBoolean("isFree", true) ? "yes" : "no");
				settings.set("accountOnDemand", account.optBoolean("onDemand", false) ? "yes" : "no");
				JSONObject features = account.optJSONObject("features");
				// The iterator is null when the account has no features object, which ends the
				// loop at once; a flag absent from the reply keeps its old setting.
				for (Iterator<String> names = features == null ? null : features.keys(); names != null && names.hasNext();) {
					String name = names.next();
					settings.set("feature." + name, features.optBoolean(name) ? "yes" : "no");
				}
			}
			JSONArray list = reply.optJSONArray("devices");
			int now = TimeUtils.toSeconds(Calendar.getInstance());
			Set<String> changed = new HashSet<String>();
			// Seeds the set with pending uploads so the loop below does not overwrite them; the
			// set then also collects every id the server listed.
			for (Device device : devices.getDevicesWithStatus("u")) {
				changed.add(device.getDeviceId());
			}
			for (int i = 0; list != null && i < list.length(); i++) {
				Device device = new Device(list.getJSONObject(i));
				// a local change not uploaded yet is kept over the server copy
				if (!changed.contains(device.getDeviceId())) {
					devices.save(device, "s", now);
				}
				// Added even when the save was skipped, so the delete pass keeps both listed and
				// pending devices.
				changed.add(device.getDeviceId());
			}
			// devices the account no longer has
			for (Device device : devices.getDevices()) {
				// Without a devices array nothing is deleted; an empty array deletes every device
				// that is not pending upload.
				if (list != null && !changed.contains(device.getDeviceId())) {
					devices.delete("_deviceId = ?", new String[] { device.getDeviceId() });
				}
			}
		} catch (DaoException e) {
			return false;
		} catch (JSONException e) {
			return false;
		}
		MessageSender.sendMessage(DEVICES_REFRESHED);
		return true;
	}

	/**
	 * Keeps a changed device (name, phone line, options) to be sent by flush.
	 */
	public void upload(Device device) {
		if (device != null && device.getDeviceId() != null) {
			// Status "u" with time 0 marks the device for the next flush, and refresh leaves it
			// alone until flush has sent it.
			devices.save(device, "u", 0);
		}
	}

	/**
	 * Sends every changed device to the server; a device the server took is stored as sent.
	 */
	public boolean flush() {
		boolean ok = true;
		// Each device is sent on its own; a failure sets ok to false, but the rest are still tried
		// and the failed device stays "u".
		for (Device device : devices.getDevicesWithStatus("u")) {
			try {
				JSONObject body = new JSONObject();
				body.put("device", device.toJson());
				JSONObject reply = ConnectionFactory.call(context, "devices/update", body);
				JSONObject stored = reply.optJSONObject("device");
				// Stores the device the server returned when there is one, else the sent one, as
				// "s" with the current time.
				devices.save(stored != null ? new Device(stored) : device, "s",
						TimeUtils.toSeconds(Calendar.getInstance()));
			} catch (DaoException e) {
				ok = false;
			} catch (JSONException e) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Uploads local changes, reloads the devices and posts SYNC_FINISHED.
	 */
	public void sync() {
		// Flush comes first so that edits reach the server before refresh reloads the table; both
		// results are ignored, and SYNC_FINISHED is posted even when both steps fail.
		flush();
		refresh();
		MessageSender.sendMessage(SYNC_FINISHED);
	}
}
