/*
 * Shows one chosen day of device readings on a map, with a horizontal per-minute strip under it.
 * setUp builds the state shared with MapSliderOptimized, which extends this class: the account,
 * the selected device and day, the map fragment and the markers map. loadSelectedDate either
 * rebuilds a day fetched before or starts a background fetch, registering its follow-up steps with
 * ZmApplication. onReadingsLoaded turns loader rows into the readings SparseArray keyed by minute
 * of day. The adapter, latestOf and the slider position all read that array.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinix.fenrinia.api.account.Account;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.fenrinia.familysafety.adapters.items.LocationData;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.familysafety.ui.maputils.DayLoader;
import com.fenrinia.familysafety.ui.maputils.DayPicker;
import com.fenrinia.familysafety.ui.maputils.MapFragment;
import com.fenrinia.gpstracker.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import it.sephiroth.android.library.widget.HListView;

/**
 * The device map with its time slider, old version: the day's readings come through loader 20
 * (ReadingsCursorLoader) into a per-minute strip, and the minute under the slider shows its
 * markers. MapSliderOptimized, the version the app opens, builds on this one, so the
 * "instanceof MapSlider" checks hold for it too.
 */
public class MapSlider extends Fragment implements OnMapReadyCallback
{
	/**
	 * Its isPremium decides whether devices other than the own one can be selected.
	 */
	Account							account;
	Device							ownDevice;
	/**
	 * The device whose marker moves the camera and whose readings the strip highlights; setUp
	 * falls back to ownDevice when Main has none selected.
	 */
	Device							selectedDevice;
	Context							context;
	Activity						hostActivity;
	FragmentActivity				activity;
	ZmApplication					application;
	View							rootView;
	LayoutInflater					inflater;
	Handler							handler;

	MapFragment						mapFragment;
	GoogleMap						map;
	GoogleMap.OnMarkerClickListener	markerClickListener;
	/** This screen's markers by device id: one per device. */
	final Map<String, Marker>		markers			= new HashMap<String, Marker>();

	DevicesList						devicesList;
	View.OnClickListener			avatarClickListener;
	View.OnLongClickListener		avatarLongClickListener;

	DayPicker						datePicker;
	Calendar						selectedDate;
	DayLoader						historyLoader;
	/**
	 * Keys are the selectedDate millis of days already fetched; only containsKey is consulted, and
	 * reloadSelectedDate removes a day to force a new fetch.
	 */
	Map<Long, Boolean>				loadedDates		= new HashMap<Long, Boolean>();
	/**
	 * Set by promptUpgrade so that repeated taps don't stack upgrade dialogs.
	 */
	boolean							dialogShown;
	ProgressDialog					progressDialog;
	Toast							toast;
	boolean							loading;

	LoaderManager.LoaderCallbacks<Cursor>	loaderCallbacks;
	Loader							onlineLoader;
	/** The old strip: LocationData lists by minute of the day, filled from loader 20. */
	final SparseArray				readings		= new SparseArray();
	MapSliderAdapter				sliderAdapter;
	HListView						sliderList;
	/**
	 * -1 means no minute is chosen yet; it is reset after every load and device change.
	 */
	int								currentPosition	= -1;
	List<LocationData>				onlineItems;

	/**
	 * Shared set-up of both versions: host fields, the signed-in account and devices, today's
	 * date, the map and the screen's views.
	 */
	final void setUp( LayoutInflater inflater, ViewGroup container )
	{
		this.inflater = inflater;
		activity = getActivity();
		hostActivity = activity;
		context = activity;
		application = (ZmApplication) activity.getApplication();
		handler = new Handler();
		DeviceRegistry registry = DeviceRegistry.getInstance( context );
		account = registry.getAccount();
		ownDevice = registry.getOwnDevice();
		// Main's selection wins; the cast requires Main as the host activity.
		selectedDevice = ( (Main) activity ).getSelectedDevice();
		if ( selectedDevice == null )
		{
			selectedDevice = ownDevice;
		}
		// Midnight of today in the default time zone; dayStart and dayEnd derive the query range
		// from it.
		selectedDate = Calendar.getInstance();
		selectedDate.set( Calendar.HOUR_OF_DAY, 0 );
		selectedDate.set( Calendar.MINUTE, 0 );
		selectedDate.set( Calendar.SECOND, 0 );
		historyLoader = new DayLoader( context );

		rootView = inflater.inflate( R.layout.map_slider, container, false );
		mapFragment = new MapFragment();
		// getMapAsync calls onMapReady later, so map stays null until then and every map use
		// checks for that.
		getChildFragmentManager().beginTransaction().add( R.id.flMapSliderMap, mapFragment ).commit();
		mapFragment.getMapAsync( this );
		updateDateView();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		setUp( inflater, container );
		// Created after setUp has requested the map; onMapReady installs whatever
		// markerClickListener holds at that moment.
		markerClickListener = new MapSliderMarkerClickListener( this );
		avatarClickListener = new MapSliderAvatarClickListener( this );
		loaderCallbacks = new MapSliderLoaderCallbacks( this );
		rootView.findViewById( R.id.btnSliderCalendar ).setOnClickListener( new MapSliderCalendarClickListener( this ) );
		rootView.findViewById( R.id.btnSliderTimeline ).setOnClickListener( new MapSliderTimelineClickListener( this ) );
		rootView.findViewById( R.id.btnSliderLive ).setOnClickListener( new MapSliderReloadClickListener( this ) );
		rootView.findViewById( R.id.btnSliderLatest ).setOnClickListener( new MapSliderLatestClickListener( this ) );

		// The adapter gets the readings array itself, so the in-place changes in onReadingsLoaded
		// show up after notifyDataSetChanged.
		sliderAdapter = new MapSliderAdapter( context, readings, selectedDevice.getDeviceId() );
		sliderList = new HListView( context );
		sliderList.setAdapter( sliderAdapter );
		sliderList.setOnScrollListener( new MapSliderScrollListener( this ) );
		( (ViewGroup) rootView.findViewById( R.id.flSliderTimeline ) ).addView( sliderList );

		// Posted rather than run, so these three run in order on the UI thread after onCreateView
		// has returned its view.
		handler.post( new MapSliderEnableRunnable( this ) );
		handler.post( new MapSliderLoadRunnable( this ) );
		handler.post( new MapSliderRefreshRunnable( this ) );
		return rootView;
	}

	@Override
	public final void onMapReady( GoogleMap googleMap )
	{
		map = googleMap;
		map.setOnMarkerClickListener( markerClickListener );
	}

	final void initMap()
	{
		if ( map != null )
		{
			map.setOnMarkerClickListener( markerClickListener );
		}
	}

	final void clearMarkers()
	{
		if ( map != null )
		{
			// The map and the markers map are cleared together, so no id stays mapped to a marker
			// the map no longer shows.
			map.clear();
		}
		markers.clear();
	}

	/** Brings the selected device's marker into the middle of the map. */
	final void refreshMap()
	{
		Marker marker = markers.get( selectedDevice.getDeviceId() );
		if ( map != null && marker != null )
		{
			// animateCamera keeps the current zoom, unlike the zoom-15 jump in addDeviceMarker.
			map.animateCamera( CameraUpdateFactory.newLatLng( marker.getPosition() ) );
		}
	}

	/**
	 * Puts the device's marker at this reading, in place of its earlier one; the selected device's
	 * marker also brings the camera.
	 */
	final void addDeviceMarker( LocationData item )
	{
		if ( map == null || isExcluded( item ) )
		{
			return;
		}
		String deviceId = item.getDevice().getDeviceId();
		// Removing the previous marker first keeps exactly one marker per device, both on the map
		// and in markers.
		Marker old = markers.remove( deviceId );
		if ( old != null )
		{
			old.remove();
		}
		LatLng position = new LatLng( item.getLatitude(), item.getLongitude() );
		// The anchor puts the icon's bottom edge, slightly left of centre, on the position.
		MarkerOptions options = new MarkerOptions().position( position ).title( deviceId ).anchor( 0.44f, 1.0f );
		// With no bitmap, the map's default marker is used.
		Bitmap icon = GeneralHelper.getTrackingMarker( context, item );
		if ( icon != null )
		{
			options.icon( BitmapDescriptorFactory.fromBitmap( icon ) );
		}
		markers.put( deviceId, map.addMarker( options ) );
		// The id comparison ignores case; only the selected device moves the camera, and it does
		// so without animation.
		if ( deviceId.equalsIgnoreCase( selectedDevice.getDeviceId() ) )
		{
			map.moveCamera( CameraUpdateFactory.newLatLngZoom( position, 15 ) );
		}
	}

	final boolean isInsideBounds( LatLng position )
	{
		// Without a map, every position counts as outside.
		return map != null && map.getProjection().getVisibleRegion().latLngBounds.contains( position );
	}

	/** A reading without a device or a position can't be shown. */
	static boolean isExcluded( LocationData item )
	{
		return item == null || item.getDevice() == null || item.getDevice().getDeviceId() == null || item.getLatitude() == null
				|| item.getLongitude() == null;
	}

	final void updateDateView()
	{
		( (TextView) rootView.findViewById( R.id.tvSliderDate ) ).setText( DateFormat.getDateInstance( DateFormat.MEDIUM ).format(
				selectedDate.getTime() ) );
	}

	/** Epoch seconds of the selected day's first and last second. */
	final int dayStart()
	{
		return GeneralHelper.millisToSeconds( selectedDate.getTimeInMillis() );
	}

	final int dayEnd()
	{
		// The clone leaves selectedDate alone. A day starting at second S ends at S + 86,399. On a
		// clock-change day, adding one calendar day gives 23 or 25 hours instead.
		Calendar next = (Calendar) selectedDate.clone();
		next.add( Calendar.DAY_OF_MONTH, 1 );
		return GeneralHelper.millisToSeconds( next.getTimeInMillis() ) - 1;
	}

	/**
	 * A day fetched before is read again from the readings table; another one is fetched first,
	 * then MapSliderReloadRunnable (or MapSliderNoLocationRunnable) takes over.
	 */
	final void loadSelectedDate()
	{
		// The key must be built exactly as the other loadedDates keys are, from the same
		// selectedDate.
		if ( loadedDates.containsKey( selectedDate.getTimeInMillis() ) )
		{
			new MapSliderReloadRunnable( this ).run();
			return;
		}
		progressDialog = ProgressDialog.show( context, null, getString( R.string.map_slider_loading ), true, true );
		// Both follow-up steps are registered before the thread starts, since the fetch may finish
		// at any moment after start.
		ZmApplication.setLoadTask( new MapSliderReloadRunnable( this ) );
		ZmApplication.setLoadCallback( new MapSliderNoLocationRunnable( this ) );
		new Thread( new MapSliderDatePickRunnable( this ) ).start();
	}

	/** Called with the rows of loader 3 or 20: one per minute of the day, readings by device. */
	final void onReadingsLoaded( Cursor cursor )
	{
		// Cleared in place rather than replaced, because MapSliderAdapter holds this same
		// SparseArray.
		readings.clear();
		// A null or empty cursor leaves every minute empty.
		for ( boolean row = cursor != null && cursor.moveToFirst(); row; row = cursor.moveToNext() )
		{
			// The column holds a JSON object keyed by device id; each entry has a timestamp and a
			// json payload.
			String json = cursor.getString( cursor.getColumnIndex( "readings" ) );
			if ( json == null )
			{
				continue;
			}
			List<LocationData> list = new ArrayList<LocationData>();
			try
			{
				JSONObject byDevice = new JSONObject( json );
				for ( Iterator<String> ids = byDevice.keys(); ids.hasNext(); )
				{
					String deviceId = ids.next();
					JSONObject entry = byDevice.getJSONObject( deviceId );
					Reading reading = new Reading();
					reading.setDeviceId( deviceId );
					reading.setTimestamp( entry.getInt( "timestamp" ) );
					reading.setData( entry.getJSONObject( "json" ) );
					// Readings without a location are dropped, but the minute still gets its list,
					// which may be empty.
					if ( reading.getLocation() != null )
					{
						list.add( new LocationData( reading, context ) );
					}
				}
			}
			catch ( JSONException e )
			{
				// A row whose JSON fails partway keeps the readings parsed before the failure and
				// is still stored at its minute.
				getClass().getName();
			}
			// For example, _hour 13 and _minute 5 give key 785. Keys run from 0 to 1439, and a
			// second row for the same minute replaces the first row's list.
			int minute = cursor.getInt( cursor.getColumnIndex( "_hour" ) ) * 60 + cursor.getInt( cursor.getColumnIndex( "_minute" ) );
			readings.put( minute, list );
		}
		currentPosition = -1;
		// loader 3 of MapSliderOptimized fills the same list, without the old strip
		if ( sliderAdapter != null )
		{
			sliderAdapter.notifyDataSetChanged();
		}
	}

	/** Moves the slider so that this minute is under it. */
	final void applySliderTime( Integer hour, Integer minute )
	{
		// There is one strip item per minute, so 7:30 selects position 450; hour and minute must
		// not be null, since unboxing would throw.
		sliderList.setSelection( hour * 60 + minute );
	}

	final void resetDevices()
	{
		if ( devicesList != null )
		{
			devicesList.setDevices( ( (Main) context ).getDevices() );
		}
		// The runnable runs synchronously here, not posted.
		new MapSliderDevicesRunnable( this, true ).run();
	}

	final void onDeviceMarkerClick( String deviceId )
	{
		Device device = DeviceRegistry.getInstance( context ).getDevice( deviceId );
		// An unknown id does nothing. The own device is allowed on any account, and other devices
		// need premium.
		if ( device != null && ( account.isPremium() || ownDevice.getDeviceId().equalsIgnoreCase( deviceId ) ) )
		{
			showDevice( device );
		}
		else if ( device != null )
		{
			promptUpgrade();
		}
	}

	final void showDevice( Device device )
	{
		selectedDevice = device;
		( (Main) activity ).setSelectedDevice( device );
		clearMarkers();
		// A new adapter is needed because the selected id is a constructor argument; it shares the
		// same readings array.
		sliderAdapter = new MapSliderAdapter( context, readings, device.getDeviceId() );
		sliderList.setAdapter( sliderAdapter );
		currentPosition = -1;
		showLatestReading();
	}

	/** Free accounts see only their own device: offers the upgrade. */
	final void promptUpgrade()
	{
		if ( dialogShown )
		{
			return;
		}
		dialogShown = true;
		AlertDialog dialog = new AlertDialog.Builder( context ).setTitle( R.string.map_premium_title ).setMessage( R.string.map_premium_message )
				.setPositiveButton( R.string.map_premium_upgrade, new MapSliderConfirmListener( this ) )
				.setNegativeButton( android.R.string.cancel, new MapSliderNoOpListener( this ) ).create();
		dialog.setOnCancelListener( new MapSliderCancelListener( this ) );
		dialog.setOnDismissListener( new MapSliderDismissListener( this ) );
		dialog.show();
	}

	/** The calendar: the picked day is loaded by the dialog's OK button. */
	void showCalendarPanel()
	{
		datePicker = new DayPicker( context, selectedDate );
		new AlertDialog.Builder( context ).setTitle( R.string.map_slider_pick_day ).setView( datePicker )
				.setPositiveButton( android.R.string.ok, new MapSliderDateListener( this ) )
				.setNegativeButton( android.R.string.cancel, new MapSliderDismissClickListener( this ) ).show();
	}

	/** Refresh button: loads the selected day again. */
	final void reloadSelectedDate()
	{
		// Forgetting the day makes loadSelectedDate take the fetch branch.
		loadedDates.remove( selectedDate.getTimeInMillis() );
		loadSelectedDate();
	}

	/** Latest button: the slider goes to the selected device's last reading of the day. */
	final void showLatestReading()
	{
		LocationData latest = latestOf( readings, selectedDevice );
		if ( latest != null )
		{
			Calendar time = Calendar.getInstance();
			// Timestamps are epoch seconds; multiplying by a long keeps values like 1,700,000,000
			// from overflowing int.
			time.setTimeInMillis( latest.getTimestamp() * 1000L );
			// Posted, so the slider moves after the current click or load has finished.
			handler.post( new MapSliderMarkerRunnable( this, time.get( Calendar.HOUR_OF_DAY ), time.get( Calendar.MINUTE ), latest ) );
		}
	}

	/** The device's last reading in these per-minute lists, or null. */
	static LocationData latestOf( SparseArray byMinute, Device device )
	{
		// Scans minutes from 1439 down and each list from its end. The first match is the
		// last-added reading of the latest minute, so readings at 8:00 and 17:45 return the one at
		// minute 1065.
		for ( int minute = 60 * 24 - 1; minute >= 0; minute-- )
		{
			List<LocationData> list = (List<LocationData>) byMinute.get( minute );
			for ( int i = list == null ? -1 : list.size() - 1; i >= 0; i-- )
			{
				if ( !isExcluded( list.get( i ) ) && list.get( i ).getDevice().getDeviceId().equalsIgnoreCase( device.getDeviceId() ) )
				{
					return list.get( i );
				}
			}
		}
		return null;
	}

	static void setLoading( MapSlider slider, boolean loading )
	{
		slider.loading = loading;
		// Keeps the flag and the spinner's visibility in step.
		slider.rootView.findViewById( R.id.pbSliderLoading ).setVisibility( loading ? View.VISIBLE : View.GONE );
	}

	/** The map and loaders are set: the selected day is loaded. */
	static void finishLoad( MapSlider slider )
	{
		slider.loadSelectedDate();
	}
}
