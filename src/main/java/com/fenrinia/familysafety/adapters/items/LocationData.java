/*
 * Gathers the fields of one location reading (position, time, battery, signal, speed, visibility,
 * detected activity and Wi-Fi name) from either a Reading or a JSON object, and exposes them
 * through getters. A field the source does not supply keeps its default: visibility 1, speed 0,
 * battery and signal -1, null for the boxed and string fields, and 0 for activity confidence. The
 * JSON constructor reads each key in its own try block, so one malformed value leaves only that
 * field at its default.
 */
package com.fenrinia.familysafety.adapters.items;

import android.content.Context;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.account.DeviceRegistry;

import org.json.JSONObject;

public final class LocationData
{
	/**
	 * Timestamp, longitude and latitude are boxed, so they stay null rather than zero when no
	 * value is read.
	 */
	private Integer timestamp;
	private Device device;
	private Double longitude;
	private Double latitude;
	private String batteryState;
	private int visibility = 1;
	private float speed = 0;
	/**
	 * Battery and signal stay at -1 when neither source supplies them.
	 */
	private float battery = -1;
	private float signal = -1;
	private String activityType;
	private int activityConfidence;
	private String wifiSsid;

	/**
	 * Takes the device from the reading itself through the context; with a null reading, every
	 * field keeps its default, including a null device.
	 */
	public LocationData(Reading locationInfo, Context context)
	{
		if (locationInfo != null)
		{
			this.timestamp = locationInfo.getTimestamp();
			this.device = locationInfo.getDevice(context);
			// A non-null reading must carry a location, since latitude, longitude and speed are
			// all read from it.
			this.longitude = locationInfo.getLocation().getLongitude();
			this.latitude = locationInfo.getLocation().getLatitude();
			this.visibility = locationInfo.getVisibility();
			this.battery = locationInfo.getBattery();
			this.batteryState = locationInfo.getBatteryState();
			this.signal = locationInfo.getSignal();
			this.activityType = locationInfo.getActivityType();
			this.activityConfidence = locationInfo.getActivityConfidence();
			this.wifiSsid = locationInfo.getWifiSsid();
			this.speed = locationInfo.getLocation().getSpeed();
		}
	}

	/**
	 * Copies the same fields as above, but the device is the one passed in, and it is stored even
	 * when the reading is null.
	 */
	public LocationData(Reading locationInfo, Device device)
	{
		this.device = device;
		if (locationInfo != null)
		{
			this.timestamp = locationInfo.getTimestamp();
			this.longitude = locationInfo.getLocation().getLongitude();
			this.latitude = locationInfo.getLocation().getLatitude();
			this.batteryState = locationInfo.getBatteryState();
			this.visibility = locationInfo.getVisibility();
			this.battery = locationInfo.getBattery();
			this.signal = locationInfo.getSignal();
			this.activityType = locationInfo.getActivityType();
			this.activityConfidence = locationInfo.getActivityConfidence();
			this.wifiSsid = locationInfo.getWifiSsid();
			this.speed = locationInfo.getLocation().getSpeed();
		}
	}

	/**
	 * A null object returns at once, leaving all defaults and a null device.
	 */
	public LocationData(JSONObject jsonObject, Context context)
	{
		if (jsonObject == null)
		{
			return;
		}

		try
		{
			if (jsonObject.has("lat"))
			{
				this.latitude = jsonObject.getDouble("lat");
			}
		}
		catch (Exception e)
		{
			// A failed read is dropped here; for example, a non-numeric "lat" leaves latitude null
			// and parsing moves on to the next key.
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("lon"))
			{
				this.longitude = jsonObject.getDouble("lon");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("signal"))
			{
				// Narrowed from double to float, as battery and hSpeed are too.
				this.signal = (float) jsonObject.getDouble("signal");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("battery"))
			{
				this.battery = (float) jsonObject.getDouble("battery");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("timestamp"))
			{
				// getInt coerces a double or a numeric string by dropping the fraction, so 1700.9
				// becomes 1700.
				this.timestamp = jsonObject.getInt("timestamp");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("batteryState"))
			{
				this.batteryState = jsonObject.getString("batteryState");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("visibility"))
			{
				this.visibility = jsonObject.getInt("visibility");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			// The JSON key hSpeed fills speed, just as detectedActType and detectedActConfidence
			// fill the activity fields below.
			if (jsonObject.has("hSpeed"))
			{
				this.speed = (float) jsonObject.getDouble("hSpeed");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("wifiSSID"))
			{
				this.wifiSsid = jsonObject.getString("wifiSSID");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("detectedActType"))
			{
				this.activityType = jsonObject.getString("detectedActType");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("detectedActConfidence"))
			{
				this.activityConfidence = jsonObject.getInt("detectedActConfidence");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}

		try
		{
			if (jsonObject.has("deviceId"))
			{
				String deviceId = jsonObject.getString("deviceId");
				if (deviceId != null)
				{
					// The id is resolved through the device registry; an unknown id leaves device
					// null.
					Device device = DeviceRegistry.getInstance(context).findDevice(deviceId);

					if (device != null)
					{
						this.device = device;
					}
				}

				this.activityConfidence = jsonObject.getInt("detectedActConfidence");
			}
		}
		catch (Exception e)
		{
			this.getClass().getName();
			e.getMessage();
		}
	}

	public final Integer getTimestamp()
	{
		return this.timestamp;
	}

	public final Device getDevice()
	{
		return this.device;
	}

	public final Double getLongitude()
	{
		return this.longitude;
	}

	public final Double getLatitude()
	{
		return this.latitude;
	}

	public final String getBatteryState()
	{
		return this.batteryState;
	}

	/**
	 * Returns -1 when no battery value was read.
	 */
	public final float getBattery()
	{
		return this.battery;
	}

	public final float getSignal()
	{
		return this.signal;
	}

	public final String getActivityType()
	{
		return this.activityType;
	}

	public final int getActivityConfidence()
	{
		return this.activityConfidence;
	}

	public final String getWifiSsid()
	{
		return this.wifiSsid;
	}

	public final float getSpeed()
	{
		return this.speed;
	}
}
