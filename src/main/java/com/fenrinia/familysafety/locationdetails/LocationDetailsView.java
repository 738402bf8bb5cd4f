/*
 * Builds a location-details panel from a Reading. The constructor inflates the layout, caches its
 * child views in a DeviceViewHolder and fills the shared label map. update then writes battery,
 * accuracy, speed, Wi-Fi, coordinates, signal and user activity into those views, each in its own
 * try so one failing field falls back without stopping the rest. The address comes from the
 * reading when present; otherwise update starts an AddressLookupTask thread whose result reaches
 * the text through AddressHandler.
 */
package com.fenrinia.familysafety.locationdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.Reading;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.viewholder.DeviceViewHolder;
import com.fenrinia.gpstracker.R;

import java.util.HashMap;

public final class LocationDetailsView
{

	/**
	 * Static, so every instance shares it. It maps both activity types and battery states to
	 * string resources, so getActivityLabel serves both; keys match case-sensitively.
	 */
	public static HashMap<String, Integer> activityLabels = new HashMap<String, Integer>();
	public static String metersUnit="m";
	public static String distanceUnit="m";
	public static String feetUnit="ft";
	
	/**
	 * Made with the no-argument Handler constructor during field initialization, so it binds to
	 * the Looper of the constructing thread, and construction throws on a thread without one.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler handler = new AddressHandler(this);

	/**
	 * Package-private so AddressHandler can reach addressText and resources.
	 */
	DeviceViewHolder views;
	Resources resources;
	/**
	 * True from construction; after disableAddressLookup, updates skip the address step, though a
	 * thread already started still delivers its result.
	 */
	private boolean addressPending;
	
	/**
	 * Written by AddressLookupTask on its worker thread just before it sends message 0.
	 */
	String address;
	
	private Activity activity;
	private View rootView;
	
	private Reading reading;
	
	public final void disableAddressLookup()
	{
		addressPending = false;
	}
	
	
	public LocationDetailsView(Activity activity, Reading reading)
	{
		views = new DeviceViewHolder();
		
		resources = activity.getResources();
		addressPending = true;
		
		this.activity = activity;
		
	    LayoutInflater inflater = activity.getLayoutInflater();
	    // With a null parent the root's layout_ attributes are not applied; the caller attaches
	    // the result of getView.
	    this.rootView = inflater.inflate(R.layout.location_details, null);	    
		
		views.signalImage = (ImageView)rootView.findViewById(R.id.imgSignal);
		views.batteryImage = (ImageView)rootView.findViewById(R.id.imgBattery);
		views.speedImage = (ImageView)rootView.findViewById(R.id.imgSpeed);
		views.accuracyImage = (ImageView)rootView.findViewById(R.id.imgAccuracy);
		views.activityImage = (ImageView)rootView.findViewById(R.id.imgUserActivity);
		views.wifiImage = (ImageView)rootView.findViewById(R.id.imgWifi);
		views.latImage = (ImageView)rootView.findViewById(R.id.imgLat);
		views.lonImage = (ImageView)rootView.findViewById(R.id.imgLon);
		views.addressImage = (ImageView)rootView.findViewById(R.id.imgAddress);
		views.lonLabel = (TextView)rootView.findViewById(R.id.tvLonLabel);
		views.latLabel = (TextView)rootView.findViewById(R.id.tvLatLabel);
		views.signalText = (TextView)rootView.findViewById(R.id.tvSignal);
		views.batteryText = (TextView)rootView.findViewById(R.id.tvBattery);
		views.speedText = (TextView)rootView.findViewById(R.id.tvSpeed);
		views.accuracyText = (TextView)rootView.findViewById(R.id.tvAccuracy);
		views.activityText = (TextView)rootView.findViewById(R.id.tvUserActivity);
		views.wifiText = (TextView)rootView.findViewById(R.id.tvWifi);
		views.latitudeText = (TextView)rootView.findViewById(R.id.tvLatitude);
		views.longitudeText = (TextView)rootView.findViewById(R.id.tvLongitude);
		views.addressText = (TextView)rootView.findViewById(R.id.txtProfileAddress);
		views.addressLabel = (TextView)rootView.findViewById(R.id.tvProfileAddresLabel);
		views.actionButtons = (LinearLayout)rootView.findViewById(R.id.pnlActionButtons);
		views.sendMessageButton = (ImageView)rootView.findViewById(R.id.imgBtnSendMessage);
		views.callButton = (ImageView)rootView.findViewById(R.id.imgBtnCall);
		views.addressLayout = (LinearLayout)rootView.findViewById(R.id.llAddress);
		views.fifthRow = (LinearLayout)rootView.findViewById(R.id.llFifthRow);
		views.fourthRow = (LinearLayout)rootView.findViewById(R.id.llFourthRow);
		
		
		this.reading = reading;
		// Each constructor re-puts the same keys, so the contents stay the same; "on foot" shares
		// the walking label and "acCharging" shares the charging label.
		activityLabels.put("in vehicle", R.string.user_activity_in_vehicle);
		activityLabels.put("on bicycle", R.string.user_activity_on_bicycle);
		activityLabels.put("running", R.string.user_activity_running);
		activityLabels.put("still", R.string.user_activity_still);
		activityLabels.put("tilting", R.string.user_activity_tilting);
		activityLabels.put("unknown", R.string.user_activity_unknown);
		activityLabels.put("walking", R.string.user_activity_walking);
		activityLabels.put("on foot", R.string.user_activity_walking);
		activityLabels.put("usbCharging", R.string.usb_charging);
		activityLabels.put("acCharging", R.string.charging);
		activityLabels.put("charging", R.string.charging);
		activityLabels.put("discharging", R.string.discharging);
	}

	public final void setSendMessageListener(View.OnClickListener listener)
	{
		views.sendMessageButton.setOnClickListener(listener);
	}


	public final void setCallListener(View.OnClickListener listener)
	{
		views.callButton.setOnClickListener(listener);
		
	}

	
	/**
	 * A null reading skips every field but still reaches the address step; it sets views directly,
	 * so call it on the thread that owns them.
	 */
	public final void update()
	{
		Reading r = this.reading;
		Context ctx = this.activity;
		
		if (r != null)
		{
			float battery = 0;
			String batteryState = "";
			try
			{
				battery = r.getBattery();
				batteryState = r.getBatteryState();
				Bitmap batteryBmp = Bitmap.createBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.user_profile_ic_battery_0));
				views.batteryImage.setImageBitmap(batteryBmp);

				// The cast truncates, so 87.9 gives "87%", then the state's label is appended in
				// parentheses.
				String txt = String.valueOf((int) battery) + "%";
				txt = txt + " (" + getActivityLabel(batteryState) + ")";
				
				views.batteryText.setText(txt);
			}
			catch (Exception e)
			{
				// The level and state reset to 0 and "", so the icon below is picked for an empty
				// level.
				views.batteryText.setText("0%");
				batteryState = "";
				battery = 0;
			}

			// Set the battery icon based on the battery level and charging
			// status.
			views.batteryImage.setImageDrawable(activity
					.getResources().getDrawable(
							GeneralHelper.batteryIconRes(battery,
									batteryState)));

			float accuracy = 0;
			// Any thrown call, including a NullPointerException from a null location, is swallowed
			// and accuracy stays 0.
			try
			{
				accuracy = r.getLocation().getAccuracy();				
			}
			catch (Exception e)
			{
			}
			
			Float accuracyU = accuracy;
			// Code 2 converts metres to feet: 10 m becomes 32.8 and prints as "33 ft" through
			// %.0f; the icon still gets the metre value.
			if(GeneralHelper.getDistanceUnit() == 2)
			{
				accuracyU = (float) (accuracyU * 3.28);
			}
			views.accuracyText.setText(GeneralHelper.getDistanceUnit() == 1? String.format("%.0f %s", accuracyU,distanceUnit): String.format("%.0f %s", accuracyU, feetUnit));
			views.accuracyImage.setImageDrawable(activity
					.getResources().getDrawable(
							GeneralHelper.accuracyIconRes(accuracy)));

			float speed = 0;
			try
			{
				speed = r.getLocation().getSpeed();
			}
			catch (Exception e)
			{
			}
			// Speed is truncated before formatting, so 4.9 becomes 4.
			views.speedText.setText(GeneralHelper.formatSpeed((long) speed));
			views.speedImage.setImageDrawable(activity.getResources().getDrawable(
					GeneralHelper
							.speedIconRes(speed)));

			String wifi = "";
			try
			{
				// A null SSID or a thrown call shows the not-connected string.
				wifi = r.getWifiSsid() != null ? r.getWifiSsid() : activity.getResources().getString(R.string.not_connected);
			}
			catch (Exception e)
			{
				wifi = activity.getResources().getString(R.string.not_connected);
			}
			views.wifiText.setText(wifi);

			String latitude = "";
			String longitude = "";
			try
			{
				// Narrowing to float keeps about seven significant digits of each coordinate.
				latitude = Float.toString((float) r.getLocation().getLatitude());
				longitude = Float.toString((float) r.getLocation().getLongitude());
			}
			catch (Exception e)
			{
				latitude = activity.getResources().getString(R.string.not_available);
				longitude = activity.getResources().getString(R.string.not_available);
			}
			views.latitudeText.setText(latitude);
			views.longitudeText.setText(longitude);

			float signal = 0;
			try
			{
				signal = r.getSignal();

				// Negative values are clamped, so -1 shows "0%" and signalIconRes receives 0.
				if (signal < 0)
				{
					signal = 0;
				}
			}
			catch (Exception e)
			{
			}

			String signalTxt = String.valueOf((int) signal) + "%";
			views.signalText.setText(signalTxt);

			views.signalImage.setImageDrawable(activity.getResources().getDrawable(GeneralHelper
					.signalIconRes(signal)));

			String activityType = "unknown";
			Bitmap activityBmp = null;
			try
			{
				// Only confidence above 50 counts; exactly 50 gives "unknown". Icon matching
				// ignores case, and unmatched types keep the still icon.
				if (r.getActivityConfidence() > 50)
				{
					activityType = r.getActivityType();
					if (activityType != null)
					{
						int activityIcon = R.drawable.user_profile_ic_still;
						if (activityType.equalsIgnoreCase("in vehicle"))
						{
							activityIcon = R.drawable.user_profile_ic_car;
						}
						else if (activityType.equalsIgnoreCase("on bicycle"))
						{
							activityIcon = R.drawable.user_profile_ic_bike;
						}
						else if (activityType.equalsIgnoreCase("on foot")
								|| activityType.equalsIgnoreCase("running")
								|| activityType.equalsIgnoreCase("walking"))
						{
							activityIcon = R.drawable.user_profile_ic_walking;
						}

						activityBmp = Bitmap.createBitmap(BitmapFactory.decodeResource(ctx.getResources(), activityIcon));
					}
					"User activity = ".concat(String.valueOf(activityType));

					// For a null type activityBmp is still null, which clears the image.
					views.activityImage.setImageBitmap(activityBmp);

				}
				else
				{
					// Low confidence leaves the activity image from any earlier update.
					activityType = "unknown";
				}
			}
			catch (Exception e)
			{
				activityType = "unknown";
			}

			views.activityText.setText(getActivityLabel(activityType));
		}
		
		
		// Every update call with the flag set and a null reading or empty address starts another
		// lookup thread.
		if (addressPending)
		{
			String address = "";
			if(reading != null)
				address = reading.getAddress();
			if (TextUtils.isEmpty(address))
			{
				
				AddressLookupTask t = new AddressLookupTask(this, ctx, reading);
				new Thread(t).start();
			}
			else
			{
				address = GeneralHelper.removeSubstring(address, "null");
				views.addressText.setText(address);
			}
		}
		
	}
	
	/**
	 * Gets the label of a specified activity or battery state.
	 * 
	 * @param activity
	 *            The activity
	 * @return The label
	 */
	private String getActivityLabel(String activity)
	{
		// Null or unmapped keys fall back to the not-available string.
		int activityName = R.string.not_available;
		if (activityLabels.containsKey(activity))
		{
			activityName = activityLabels.get(activity);
		}
		return this.activity.getResources().getString(activityName);
	}


	public final View getView()
	{
		return rootView;
	}


	public final DeviceViewHolder getViews()
	{
		return views;
	}
}
