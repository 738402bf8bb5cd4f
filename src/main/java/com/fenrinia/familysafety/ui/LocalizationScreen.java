package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.location.LocationTracker;
import com.brarinix.fenrinia.api.location.LocationTrackerFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.sync.ActiveAppSync;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.base.AppHelper;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.factory.MemberAdapter;
import com.fenrinia.familysafety.ui.maputils.MapItem;
import com.fenrinia.familysafety.ui.maputils.ZmCustomMapview;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalizationScreen extends Fragment
{

	private static Button prevButton;
	private static Button nextButton;
	private int	trialDays = 0;

	int day = 0;
	int month = 0;
	int year = 0;	

	private static int accountTime = 0;

	public static ZmTimeSelectSeekbar timeSeekbar = null;
	public static DeviceRegistry deviceApi;
	public static LocationTracker locationApi;
	public static DeviceTimeDisplay deviceTimeDisplay = null;

	private static Map devicesById = null;
	
	static TrailTimeline timeline = null;
	static TrailPoint cachedFetch;
	static boolean refreshPending = true;
	
	private static List mapItems = null;

	Context context;
	ZmApplication app;
	Handler handler;	
	AppHelper appHelper;

	ZmRefreshButton refreshButton = null;

	boolean resultReady = false;
	boolean dataLoaded = false;
	boolean timeLoaded = false;
	boolean pointsLoaded = false;
	
	boolean resultFailed = false;
	boolean dataFailed = false;
	boolean timeFailed = false;
	boolean pointsFailed = false;

	Device selectedDevice = null;
	
	List dateKeys = null;
	boolean fetching = false;
	static int curTime;

	ZmCustomMapview mapView;

	private Settings prefs;

	LayoutInflater inflater;
	private View rootView;

	private Runnable timelineReady = new Runnable() 
	{
		@Override
		public void run()
		{
			// Only fetches started by pickDate raise the progress dialog, so only those dismiss it
			// here.
			if (fetching)
			{
				fetching = false;
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
			}
			if (timeline != null)
			{				
				// A zero shift rebuilds the map items at the current time. updateCurTime then
				// moves curTime onto the selected device's point.
				shiftTime(0);
				updateCurTime();
				updateSelectedItem();
			}
		}
	};
	
	private Runnable timelineLoading = new Runnable()
	{
		@Override
		public void run()
		{
		}
	};

	private Runnable timelineFailed = new Runnable()
	{
		@Override
		public void run()
		{
		}
	};
	
	private Runnable timelineCleared = new Runnable()
	{
		@Override
		public void run()
		{
		}
	};

	private View.OnClickListener addDeviceClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			((Main) getActivity()).getUiHelper().onAddDeviceClicked();
		}
	};

	private View.OnClickListener deviceTimeClick = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{		
			// The picker shows the selected device, so without a device there is nothing to pick.
			if (selectedDevice != null)
			{
				showDatePickerDialog(curTime);
			}
		}
	};

	private View.OnClickListener prevClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Times are in seconds; 86400 is one day. refreshPending is set before the load
			// begins.
			int dayBefore = curTime - 86400;
			refreshPending = true;
			if (selectedDevice != null)
			{
				timeline.load(selectedDevice.getId(), dayBefore);
			}
		}
	};

	private View.OnClickListener nextClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{			
			int dayAfter = curTime + 86400;
			refreshPending = true;
			if (selectedDevice != null)
			{
				timeline.load(selectedDevice.getId(), dayAfter);
			}
		}
	};	

	View.OnClickListener deviceClick = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{			
			if(v instanceof DeviceAvatar)
			{
                Device device = ((DeviceAvatar)v).getDevice();
				selectDevice(device);
			}
		}
	};	

	private void showExpiredDialog()
	{
		Dialog dialog = new Dialog(context, R.style.ThemeDialogCustomZM);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.datepicker_expired);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		((Button) dialog.findViewById(R.id.btnUpgrade)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GeneralHelper.showPaymentDialog(context, false);
			}
		});
		dialog.show();
	}

	private void updateSelectedItem()
	{
		if (mapItems != null && mapItems.size() != 0)
		{
			// The selected device is always added last by loadMapItems, so the last item is its
			// point; if it had no point, the last item belongs to another device and the device
			// check rejects it.
			MapItem selected = (MapItem) mapItems.get(mapItems.size()-1); 
			if (selected != null && selected.device == selectedDevice)
			{					
				deviceTimeDisplay.setDate(selected.time);					
				mapView.centerOn(selected.position, selected.accuracy);
			}
		}
	}

	final void updateCurTime()
	{
		if (mapItems != null && mapItems.size() != 0)
		{
			MapItem selected = (MapItem) mapItems.get(mapItems.size()-1); 
			if (selected != null && selected.device == selectedDevice)
			{
				curTime = selected.time;					
			}
		}
	}

	
	private void setLastConnect(Dialog dialog, int lastConnectTime)
	{
		TextView lastConnectView = (TextView) dialog.findViewById(R.id.tvLastConnectDataPopup);
		if (lastConnectView != null)
		{
			Date date = new Date(TimeUtils.toMillis(lastConnectTime));
			String timeString = DateFormat.getTimeFormat(getActivity())
					.format(date);
			String dateString = DateFormat.getDateFormat(getActivity())
					.format(date);

			// A last-connect time of zero or less means no data, so the whole row is hidden rather
			// than showing a formatted epoch date.
			if (lastConnectTime <= 0)
			{
				//no data;
				LinearLayout llPopup = (LinearLayout) dialog
						.findViewById(R.id.llLastConnectPopup);
				llPopup.setVisibility(View.INVISIBLE);

			}
			else
			{
				lastConnectView.setText(dateString + " " + timeString);
			}
		}
		
	}

	private void showDatePickerDialog(int time)
	{
		Calendar cal = Calendar.getInstance();
		// A time of zero or less leaves the picker on today.
		if (time > 0)
		{
			cal.setTimeInMillis(TimeUtils.toMillis(time));
		}
		final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustomZM);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.datepicker);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// The feature buttons in this dialog read selectedDeviceId through launchFeature.
		selectedDeviceId = selectedDevice.getId();
		final DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker);
		picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		RelativeLayout rlDevicePic = (RelativeLayout) dialog.findViewById(R.id.rlDevicePic);
		DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(R.layout.device_avatar_localization, null);
		avatar.setDevice(selectedDevice);
		avatar.setOnClickListener(deviceClick);
		rlDevicePic.addView(avatar);
		TextView nameTV = (TextView) dialog.findViewById(R.id.tvPersonNamePopup);
		if (nameTV != null)
		{
			nameTV.setText(selectedDevice.getName());
		}
		setLastConnect(dialog, selectedDevice.getLastConnectTime());
		((Button) dialog.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btnSet)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				year = picker.getYear();
				month = picker.getMonth();
				day = picker.getDayOfMonth();
				dialog.dismiss();
				pickDate();
			}
		});
		ImageButton alertsButton = (ImageButton) dialog.findViewById(R.id.btnAlerts);
		ImageButton smsButton = (ImageButton) dialog.findViewById(R.id.btnSMS);
		ImageButton callsButton = (ImageButton) dialog.findViewById(R.id.btnCalls);
		ImageButton wipeButton = (ImageButton) dialog.findViewById(R.id.btnWipe);
		ImageButton callbackButton = (ImageButton) dialog.findViewById(R.id.btnCallback);
		alertsButton.setOnClickListener(alertsButtonClick);
		smsButton.setOnClickListener(smsButtonClick);
		callsButton.setOnClickListener(callsButtonClick);
		wipeButton.setOnClickListener(wipeButtonClick);
		callbackButton.setOnClickListener(callbackButtonClick);
		dialog.show();
	}

	// Opens the screen for the feature at the given popup position.
	private void launchFeature(int position)
	{
		// Positions follow the order of the popup menu items and the indices passed by the dialog
		// buttons.
		switch (position)
		{
		case 0:
		{
			Intent intent = new Intent(context, AlertOccurrences.class);
			intent.putExtra("deviceId", selectedDeviceId);
			context.startActivity(intent);
			break;
		}
		case 1:
		{
			Intent intent = new Intent(context, SmsHistory.class);
			intent.putExtra("deviceId", selectedDeviceId);
			context.startActivity(intent);
			break;
		}
		case 2:
		{
			Intent intent = new Intent(context, CallHistory.class);
			intent.putExtra("deviceId", selectedDeviceId);
			context.startActivity(intent);
			break;
		}
		case 3:
		{
			Intent intent = new Intent(context, Wipe.class);
			intent.putExtra("deviceId", selectedDeviceId);
			context.startActivity(intent);
			break;
		}
		case 4:
		{
			Intent intent = new Intent(context, Callback.class);
			intent.putExtra("deviceId", selectedDeviceId);
			context.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
	
	private void loadMapItems(boolean points)
	{
		if (mapItems == null)
		{
			mapItems = new ArrayList();
		}
		
		if(timeline != null)
		{
			// A curTime of zero means no time has been chosen yet, so the present is used.
			if (curTime == 0)
			{
				curTime = TimeUtils.toSeconds(Calendar.getInstance());
			}			
			
			mapItems.clear();
			
			for (Device device : (Collection<Device>) devicesById.values())
			{
				if (device != selectedDevice)
				{
					if (device != null)
					{                        
						MapItem item = new MapItem();
						item.device = device;					
						if (points)
						{	
							// Forward search is used when moving ahead or refreshing in place, so
							// each device shows its first point at or after curTime; shiftTimeBy
							// searches backward instead.
							TrailPoint s = timeline.findForward(device.getId(), curTime);
							if (s == null)
							{
								continue;
							}					
							item.time = s.time;					
							item.position = s.position;
							item.accuracy = s.accuracy;
						}
						else
						{
							TrailPoint s = timeline.findBackward(device.getId(), curTime);
							if (s == null)
							{
								continue;
							}					
							item.time = s.time;					
							item.position = s.position;
							item.accuracy = s.accuracy;
						}
						mapItems.add(item);
					}
				}
			}
			
			// The selected device goes last on purpose: updateSelectedItem and updateCurTime read
			// only the final element. If it has no point, the method returns and the list holds
			// only the other devices.
			if (selectedDevice != null)
			{	
				MapItem item = new MapItem();
				item.device = selectedDevice;
				
				if (points)
				{
					TrailPoint s = timeline.findForward(selectedDevice.getId(), curTime);
					if (s == null)
					{
						return;
					}					
					item.time = s.time;					
					item.position = s.position;
					item.accuracy = s.accuracy;
				}
				else
				{
					TrailPoint s = timeline.findBackward(selectedDevice.getId(), curTime);
					if (s == null)
					{
						return;
					}					
					item.time = s.time;					
					item.position = s.position;
					item.accuracy = s.accuracy;
				}
				mapItems.add(item);
			}
		}
	}

	// Moves the time while the seekbar is held away from its center.
	private void seekStep()
	{
		if (timeSeekbar.getSpeed() == 0)
		{
			seeking = false;
			handler.removeCallbacks(timeTicker);
		}
		else
		{
			// Speed scales the step in seconds: a speed of 3 moves 60 seconds every 200 ms tick,
			// and a speed of -3 moves back 60 seconds.
			int interval = timeSeekbar.getSpeed() * 20;
			if (timeSeekbar.getSpeed() > 0)
			{
				shiftTime(interval);
			}
			else
			{
				// Negative speeds go through shiftTimeBy, which does not clamp to now and searches
				// points backward.
				shiftTimeBy(interval);
			}
			// The next step runs 200 ms later for as long as the speed is not zero.
			handler.postDelayed(timeTicker, 200L);
		}
	}

	private void checkSyncDone()
	{
		// Done shows only once all four parts have reported and none failed. The loaded flags are
		// then cleared, so the next sync must collect all four again.
		if (!resultFailed && !dataFailed && !timeFailed && !pointsFailed && resultReady && dataLoaded
				&& timeLoaded && pointsLoaded && refreshButton != null)
		{
			refreshButton.showDone();
			pointsLoaded = false;
			timeLoaded = false;
			dataLoaded = false;
			resultReady = false;
		}
	}

	private void checkSyncFailed()
	{
		// Any single failure is enough to show the failed state. All failure flags are cleared so
		// that a retry starts clean.
		if ((resultFailed || dataFailed || timeFailed || pointsFailed) && refreshButton != null)
		{
			refreshButton.showFailed();
			pointsFailed = false;
			timeFailed = false;
			dataFailed = false;
			resultFailed = false;
		}
	}

	public final void updateAdVisibility()
	{
		RelativeLayout rlMap = (RelativeLayout) rootView.findViewById(R.id.rlAdmob);

		if (AppHelper.showAds())
		{
			if(rlMap != null)
			{
				rlMap.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(rlMap != null)
			{
				rlMap.setVisibility(View.GONE);
			}
		}

	}

	public final void loadDevices()
	{
		if(devicesById == null){

			devicesById = new HashMap();
		}
		
		List devices = deviceApi.getDevices();
		
		if (devices != null && devices.size() != 0)
		{
			for (Device device : (List<Device>) devices)
			{
				devicesById.put(device.getId(), device);
			}

			// A selection saved by selectDevice wins, then the stored "deviceId". If neither
			// resolves, the loop below selects the first device in HashMap iteration order, which
			// is unspecified.
			String selectedDeviceId = prefs.get("uiSelectedDeviceId");
			if (selectedDeviceId == null)
			{
				selectedDeviceId = prefs.get("deviceId");
			}

			if (selectedDeviceId != null)
			{
				// The device comes from deviceApi, but selectDevice swaps in the instance from
				// devicesById that has the same id.
				selectDevice(deviceApi.getDevice(selectedDeviceId));
			}

			LinearLayout deviceList = (LinearLayout) rootView.findViewById(R.id.llDevices);
			deviceList.removeAllViews();

			for (final Device device : (Collection<Device>) devicesById.values())
			{
				if (selectedDevice == null)
				{
					selectDevice(device);
				}        
					DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(
							R.layout.device_avatar_localization, null);
					avatar.setDevice(device);
					avatar.setOnClickListener(deviceClick);
					avatar.setOnLongClickListener(deviceLongClick);
					deviceList.addView(avatar);	            
			}
		} 
	}

	protected final void syncData()
	{		
		if (refreshButton != null)
			refreshButton.showProgress();

		// The reset runs on its own thread; the Runnables below set the flags again as each part
		// reports.
		Runnable r = new Runnable()
		{			
			public void run()
			{
				pointsLoaded = false;
				dataLoaded = false;
				timeLoaded = false;
				resultReady = false;
				resultFailed = false;
				dataFailed = false;
				timeFailed = false;
				pointsFailed = false;
				// The sync itself: the app's full sync reports devices (9), alerts (10 or 2) and its
				// end (29); the trail's reload reports the day (33 or 34).
				new ActiveAppSync(context).run();
				if (selectedDevice != null)
				{
					timeline.load(selectedDevice.getId(), curTime);
				}
			}				
		};
		
		Thread t = new Thread(r);
		t.start();
	}

	protected final void pickDate()
	{		
		// Only year, month and day are replaced; the time of day stays at the current clock time.
		final Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);		
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);

		for (String key : (List<String>) dateKeys)
		{			
			// Keys join year, zero-based month and day with no separators, in the same format as
			// the key built in onCreateView. A matching date loads directly, with no range check
			// or progress dialog.
			if (key == null || !key.equalsIgnoreCase("" + year + month + day))
			{
				continue;
			}
			if (selectedDevice != null)
			{
				refreshPending = true;
				timeline.load(selectedDevice.getId(), TimeUtils.toSeconds(cal));
			}
			return;
		}

		Calendar creationDay = Calendar.getInstance();
		creationDay.setTimeInMillis(TimeUtils.toMillis(accountTime));
		// From the start of the creation day (accountTime is in whole seconds), whatever cal's clock time.
		creationDay.set(creationDay.get(Calendar.YEAR), creationDay.get(Calendar.MONTH), creationDay.get(Calendar.DATE), 0, 0, 0);
		Calendar now = Calendar.getInstance();
		// Days before the account was created or after now have no data, so no fetch is made.
		if (cal.before(creationDay) || cal.after(now))
		{
			Toast.makeText(context, getString(R.string.no_info_for_this_date),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		ZmCustomMapview.reset();
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.getting_data_from_server));
		progressDialog.setCancelable(true);
		progressDialog.show();

		// Set before the load starts so that timelineReady knows to dismiss the progress dialog.
		fetching = true;			
		Runnable r = new Runnable(){
			@Override
			public void run(){
				if (selectedDevice != null)
				{
					refreshPending = true;
					timeline.load(selectedDevice.getId(), TimeUtils.toSeconds(cal));
				}
			}
		};			
		new Thread(r).start();
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		MemberAdapter.onAddDeviceResult(this, requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		dateKeys = new ArrayList();
		handler = new Handler();

		this.inflater = inflater;
		rootView = this.inflater.inflate(R.layout.localization, container, false);

		context = rootView.getContext();

		// Get a reference to the application object.
		app = (ZmApplication) getActivity().getApplication();
		ZmApplication.setLocalizationScreen(this);
		appHelper = new AppHelper(context);

		// Get a reference to the shared preferences.
		prefs = app.getPreferences();

		// Get a reference to the map view.
		mapView = app.getMapView();
		// The one map view of the app is shown in this screen's map frame.
		if (mapView.getParent() != null)
		{
			((ViewGroup) mapView.getParent()).removeView(mapView);
		}
		((ViewGroup) rootView.findViewById(R.id.flLocalizationMap)).addView(mapView, 0);
		MapController mapController = mapView.getController();
		// Restore the map zoom level.
		String zoomLevelS = prefs.get("uiMainMapZoomLevel");
		// The default zoom when none has been saved; onPause stores the current level.
		int zoomLevel = 16;
		if (zoomLevelS != null)
		{
			zoomLevel = Integer.valueOf(zoomLevelS).intValue();
		}

		mapController.setZoom(zoomLevel);

		String accountTimeS = prefs.get("accountCTime");
		if (accountTimeS != null)
		{
			// Account creation time in seconds; it bounds pickDate and the trial countdown.
			accountTime = Integer.parseInt(accountTimeS);
		}

		String trialDaysS = prefs.get("accountTrialDays");
		if (trialDaysS != null)
		{
			trialDays = Integer.parseInt(trialDaysS);
		}		

		timeSeekbar = (ZmTimeSelectSeekbar) rootView.findViewById(R.id.sbTimeSelect);
		timeSeekbar.setOnSeekBarChangeListener(seekListener);

		deviceApi = DeviceRegistry.getInstance(context);
		locationApi = LocationTrackerFactory.getInstance(context);		

		deviceTimeDisplay = (DeviceTimeDisplay) rootView.findViewById(R.id.deviceTimeDisplay);

		Calendar date = Calendar.getInstance();
		date.set(Calendar.HOUR, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		// Today's key, so picking today loads without the range check in pickDate.
		dateKeys.add("" + date.get(Calendar.YEAR) + date.get(Calendar.MONTH) + date.get(Calendar.DATE));

		ImageView addBtn = (ImageView) rootView.findViewById(R.id.ivAddDevice);
		addBtn.setOnClickListener(addDeviceClick);
		addBtn.setOnLongClickListener(new View.OnLongClickListener()
		{			
			@Override
			public boolean onLongClick(View v)
			{
				return true;
			}
		});

		prevButton = (Button) rootView.findViewById(R.id.ivTimePrev);
		prevButton.setOnClickListener(prevClick);

		nextButton = (Button) rootView.findViewById(R.id.ivTimeNext);
		nextButton.setOnClickListener(nextClick);
		// The view starts at the present, so there is no later day to move to.
		nextButton.setEnabled(false);

		deviceTimeDisplay.setOnClickListener(deviceTimeClick);

		updateAdVisibility();
		loadDevices();
		
		refreshPending = true;
		timeline = new TrailTimeline(context, timelineReady, timelineLoading, timelineCleared, timelineFailed);

		View v = rootView.findViewById(R.id.llBcLeft);
		if(v != null)
		{		
			v.setOnClickListener(MainScreen.breadcrumbLeftClick);
		}

        View v2 = rootView.findViewById(R.id.llBcRight);
        if(v2 != null)
        {
            v2.setOnClickListener(MainScreen.breadcrumbRightClick);
        }
        return rootView;
	}

	public final void selectDevice(Device device)
	{    	
		// Null and the same instance are ignored, so reselecting a device triggers no reload.
		if (device != null && device != selectedDevice)
		{
			// Saved so that loadDevices restores this choice on the next start.
			prefs.set("uiSelectedDeviceId", device.getId());
			// Takes the instance held in devicesById rather than the argument, because
			// loadMapItems and updateSelectedItem compare devices with == against the map's
			// instances.
			selectedDevice = (Device)devicesById.get(device.getId());
			// Init the time seekbar with the selected device
			// settings.
			timeSeekbar.setColor(device.getColor());
			// Clear the time for now, till we load the data
			// for the selected device.
			deviceTimeDisplay.clearDate();
			deviceTimeDisplay.setColor(device.getColor());
			if (timeline != null)
			{				
				// Data already held for this device is shown at once; otherwise the load starts
				// from the present time.
				if (TrailTimeline.hasData(device.getId()))
				{
					shiftTime(0);
					updateCurTime();
				}
				else
				{					
					refreshPending = true;
					timeline.load(device.getId(), TimeUtils.toSeconds(Calendar.getInstance()));
				}
			}						
		}
	}

	String selectedDeviceId = null;

	public final boolean showDevicePopup(String deviceId)
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustomZM);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_marker);
		dialog.setCanceledOnTouchOutside(true);

		final TextView timerTextView = (TextView) dialog.findViewById(R.id.tvCountDown);
		if (timerTextView != null)
		{
			final String short_day = getString(R.string.short_day);
			final String short_hour = getString(R.string.short_hour);
			final String short_minute = getString(R.string.short_minute);
			final String short_second = getString(R.string.short_second);
			Calendar timeNOW = Calendar.getInstance();
			long timeNowMillis = timeNOW.getTimeInMillis();
			long c1 = TimeUtils.toMillis(accountTime);
			// trial length: days * 24h * 60m * 60s * 1000ms
			long c2 = trialDays * 24L * 60 * 60 * 1000;
			long timeTo = (c1 + c2) - timeNowMillis;
			// accountTime is in seconds. Expiry is account creation plus the trial length,
			// compared with now in milliseconds.
			if (timeTo <= 0)
			{
				timerTextView.setText(getString(R.string.expired_up));
			}
			else
			{
				// The tick interval equals the whole remaining span, so the text is not refreshed
				// each second; onFinish switches it to the expired text.
				new CountDownTimer(timeTo, timeTo)
				{					
					@Override
					public void onTick(long millisUntilFinished)
					{
						// For example, 93,784 seconds shows as 1 day, 2 hours, 3 minutes and 4
						// seconds.
						long seconds = millisUntilFinished / 1000;
						long days = seconds / 86400;
						long hours = (seconds % 86400) / 3600;
						long minutes = (seconds % 3600) / 60;
						long secs = seconds % 60;
						timerTextView.setText(days + short_day + " " + hours + short_hour + " " + minutes
								+ short_minute + " " + secs + short_second);
					}

					@Override
					public void onFinish()
					{
						timerTextView.setText(getString(R.string.expired_up));
					}					
				}.start();
			}
		}

		final RelativeLayout rlDevicePic = (RelativeLayout) dialog.findViewById(R.id.rlDevicePic);
		final Device device = (Device) devicesById.get(deviceId);		
		// Kept so that launchFeature passes this device to the opened screen.
		selectedDeviceId = deviceId;

        DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(
                R.layout.device_avatar_localization, null);
        avatar.setDevice(device);
        avatar.setOnClickListener(deviceClick);
        rlDevicePic.addView(avatar);
		
		new AppHelper(context);
		
		final TextView nameTV = (TextView) dialog.findViewById(R.id.tvPersonNamePopup);
		if (nameTV != null){
			nameTV.setText(device.getName());
		}

		setLastConnect(dialog, device.getLastConnectTime());

		final PopupMenuItem[] items = {
				new PopupMenuItem(R.drawable.icon_alerts,
						context.getResources().getString(R.string.alert_occurrences),
						context.getResources().getString(R.string.alert_occurrences_desc)),
						new PopupMenuItem(R.drawable.icon_sms_hist,
								context.getResources().getString(R.string.sms_history),
								context.getResources().getString(R.string.sms_history_desc)),
								new PopupMenuItem(R.drawable.icon_call_hist,
										context.getResources().getString(R.string.call_history),
										context.getResources().getString(R.string.call_history_desc)),
										new PopupMenuItem(R.drawable.icon_wipe, context.getResources().getString(R.string.wipe),
												context.getResources().getString(R.string.wipe_desc_short)),
												new PopupMenuItem(R.drawable.icon_callback,
														context.getResources().getString(R.string.callback),
														context.getResources().getString(R.string.callback_desc)) };

														PopupMenuAdapter itemsAdapter = new PopupMenuAdapter(context, items);

														ListView lvPopupMarker = (ListView) dialog
																.findViewById(R.id.lvPopupMarker);
														lvPopupMarker.setAdapter(itemsAdapter);
														lvPopupMarker.setOnItemClickListener(popupItemClick);

														refreshButton = (ZmRefreshButton) dialog
																.findViewById(R.id.btnSync);
														refreshButton.setOnClickListener(syncClick);
														refreshButton.setSyncListener(syncClick);
														refreshButton.setRetryListener(retryClick);

														if (AppHelper.hideSyncButton())
														{
															refreshButton.setVisibility(View.GONE);
														}

														dialog.setCancelable(true);
														dialog.show();

														return true;
	}

	protected View.OnClickListener syncClick = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			syncData();	
		}
	};
	
	protected View.OnClickListener retryClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			syncData();
		}
	};
	
	public final void shiftTime(int interval)
	{
		int newTime = curTime + interval;

		int now = TimeUtils.toSeconds(Calendar.getInstance());

		// Checked against curTime before this shift is applied. Next stays disabled while that
		// time is within the last day (86400 seconds) of now.
		if (curTime > now - 86400)
		{
			nextButton.setEnabled(false);
		}
		else
		{
			nextButton.setEnabled(true);
		}

		// The timeline never moves past the present.
		if (newTime > now)
		{
			newTime = now;
		}

		curTime = newTime;
		
		// Previous is allowed only when at least one full day lies between curTime and the
		// timeline's start.
		if (curTime < TrailTimeline.getStartTime() + 86400)
		{
			prevButton.setEnabled(false);
		}
		else
		{
			prevButton.setEnabled(true);
		}        

		loadMapItems(true);
		mapView.clearItems();
		mapView.setItems(mapItems);   
		updateSelectedItem();
	}
	
	public final void shiftTimeBy(int interval)
	{	
		curTime += interval;

		int now = TimeUtils.toSeconds(Calendar.getInstance());

		if (curTime > now - 86400)
		{
			nextButton.setEnabled(false);
		}
		else
		{
			nextButton.setEnabled(true);
		}

		if (curTime >= TrailTimeline.getStartTime() + 86400)
		{
			prevButton.setEnabled(true);
		}
		else
		{
			prevButton.setEnabled(false);
		}    

		loadMapItems(false);
		mapView.clearItems();
		mapView.setItems(mapItems);   
		updateSelectedItem();
	}
	
	final Runnable resultReadyTask = new Runnable(){
		@Override
		public void run(){
			resultReady = true;
			checkSyncDone();
		}
	};
	
	final Runnable pointsLoadedTask = new Runnable(){
		@Override
		public void run(){
			pointsLoaded = true;
			checkSyncDone();
		}
	};
	
	final Runnable timeLoadedTask = new Runnable(){
		@Override
		public void run(){
			timeLoaded = true;
			checkSyncDone();
		}
	};
	
	final Runnable dataLoadedTask = new Runnable()
	{
		@Override
		public void run()
		{
			dataLoaded = true;
			checkSyncDone();
		}
	};
	
	final Runnable resultFailedTask = new Runnable(){
		@Override
		public void run()
		{
			resultFailed = true;
			checkSyncFailed();
		}
	};
	
	final Runnable pointsFailedTask = new Runnable(){
		@Override
		public void run(){
			pointsFailed = true;
			checkSyncFailed();
		}
	};
	
	final Runnable timeFailedTask = new Runnable()
	{		
		@Override
		public void run()
		{
			timeFailed = true;
			checkSyncFailed();
		}
	};
	
	final Runnable dataFailedTask = new Runnable(){
		@Override
		public void run()
		{
			dataFailed = true;
			checkSyncFailed();
		}
	};
	
	protected ProgressDialog progressDialog;

	private View.OnClickListener popupClick = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			alertDialog.dismiss();
		}
	};
	protected AlertDialog alertDialog;


	private View.OnLongClickListener deviceLongClick = new View.OnLongClickListener()
	{		
		@Override
		public boolean onLongClick(View v)
		{
			if(v instanceof DeviceAvatar)
			{
                Device device = ((DeviceAvatar)v).getDevice();
				showDevicePopup(device.getId());
			}
			return true;
		}
	};
	
	private AdapterView.OnItemClickListener popupItemClick = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			launchFeature(position);
		}
	};

	View.OnClickListener alertsButtonClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			launchFeature(0);
		}
	};

	View.OnClickListener smsButtonClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			launchFeature(1);
		}
	};

	View.OnClickListener callsButtonClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			launchFeature(2);
		}
	};


	View.OnClickListener wipeButtonClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			launchFeature(3);
		}
	};

	View.OnClickListener callbackButtonClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			launchFeature(4);
		}
	};	
	
	private final Runnable pauseCallback = new Runnable()
	{		
		@Override
		public void run()
		{
		}
	};

	private final Runnable resumeCallback = new Runnable()
	{		
		@Override
		public void run()
		{
		}
	};
	
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Only the first change starts the ticker; seekStep keeps reposting it and stops once
			// the seekbar speed returns to 0.
			if (!seeking)
			{
				seeking = true;
				handler.post(timeTicker);
			}
		}
	};
	boolean seeking = false;
	
	Runnable timeTicker = new Runnable(){

		@Override
		public void run()
		{		
			seekStep();
		}
	};		
	
	@Override
	public void onResume()
	{
		super.onResume();

		updateAdVisibility();

		String mapMode = prefs.get("uiMainMapMode");
		if (mapMode != null)
		{
			if (mapMode.equalsIgnoreCase("map"))
			{
				mapView.setSatellite(false);
			}
			else
			{
				mapView.setSatellite(true);
			}
		}

		// Registered on every resume and removed in onPause.
		ZmApplication.setResumeCallback(resumeCallback);

		ZmApplication.setPauseCallback(pauseCallback);

		// The parts of a sync report through the application's tasks; the sync button leaves its
		// progress once all have reported (checkSyncDone) or one failed (checkSyncFailed).
		ZmApplication.setSyncDoneTask(resultReadyTask);
		ZmApplication.setDeviceRefreshTask(pointsLoadedTask);
		app.setAlertsSyncedTask(timeLoadedTask);
		ZmApplication.setAlertFailedTask(timeFailedTask);
		ZmApplication.setLoadTask(dataLoadedTask);
		ZmApplication.setLoadCallback(dataFailedTask);

		Reading location = locationApi.getLastLocation();

		if (location != null)
		{
			try
			{
				final Location loc = location.getLocation();
				// Create a GeoPoint.
				final GeoPoint geoPoint = new GeoPoint((int) (loc.getLatitude() * 1E6),
						(int) (loc.getLongitude() * 1E6));
				// Animate the map center point to my location.
				MapController mapController = mapView.getController();
				mapController.animateTo(geoPoint);
			}
			catch (Exception e)
			{
				// Do nothing here. This is just to center the map.
			}
		}
	}	
	
	@Override
	public void onPause()
	{
		super.onPause();

		// Remember the map zoom level.
		prefs.set("uiMainMapZoomLevel", "" + mapView.getZoomLevel());

		// Cleared so that the application does not call back into a paused screen.
		ZmApplication.setResumeCallback(null);
		ZmApplication.setPauseCallback(null);
		ZmApplication.setSyncDoneTask(null);
		ZmApplication.setDeviceRefreshTask(null);
		app.setAlertsSyncedTask(null);
		ZmApplication.setAlertFailedTask(null);
		ZmApplication.setLoadTask(null);
		ZmApplication.setLoadCallback(null);
	}
}
