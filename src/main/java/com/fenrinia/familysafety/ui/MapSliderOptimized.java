/*
 * Extends MapSlider, reusing setUp, the markers map and the day arithmetic. The day is built
 * through queryLocations into locationsByMinute and a SliderTimeline, not the old strip. Days
 * fetched before are rebuilt directly; other days are fetched first and finish through
 * ZmApplication's load task. refreshHandler carries the minute refresh, the panel close and the
 * latest-reading jumps, and onDestroyView clears it together with handler. The paused and
 * autoRefresh flags, together with canRefresh, decide when live reloads do any work.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.fenrinia.familysafety.adapters.ReadingTimelineAdapter;
import com.fenrinia.familysafety.adapters.items.LocationData;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.locationdetails.LocationDetailsView;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.familysafety.ui.factory.MemberAdapter;
import com.fenrinia.familysafety.ui.maputils.DayLoader;
import com.fenrinia.familysafety.ui.maputils.SliderTimeline;
import com.fenrinia.gpstracker.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device map with its time slider, the version the app opens: a day of readings from the
 * readings table (fetched from the server first), one strip slot per minute, and the markers of the
 * minute under the slider. Today's readings are refreshed every minute, or every 5 s while "live".
 */
public class MapSliderOptimized extends MapSlider
{
	/** Set when the devices changed elsewhere: the strip is rebuilt when the map shows again. */
	public static boolean					needsRefresh;
	/**
	 * 60,000 ms between runs of dataRefresh.
	 */
	static final int						REFRESH_MS		= 60 * 1000;

	Activity								parentActivity;
	ReadingTimelineAdapter					adapter;
	/**
	 * Maps minute of day (0 to 1439) to a list of LocationData, filled by queryLocations off the
	 * UI thread and read by latestOf.
	 */
	final SparseArray						locationsByMinute	= new SparseArray();
	SliderTimeline							timelineView;
	ViewGroup								timelineContainer;
	MapSliderOptimizedScrollListener		scrollListener;
	int										lastLoadTime;
	/**
	 * Set to dayEnd just before each rebuild or refresh runs.
	 */
	int										loadEndTime;
	boolean									autoRefresh;
	boolean									paused;
	boolean									dialogShowing;
	Handler									refreshHandler;
	/**
	 * A single instance, so scheduleRefresh can cancel a pending run before posting another.
	 */
	final Runnable							dataRefresh		= new MapSliderOptimizedDataRefreshRunnable( this );
	DayLoader								dayLoader;
	/**
	 * Only containsKey is consulted; refreshData clears it to force fetches.
	 */
	Map<Long, Boolean>						loadedDays		= new HashMap<Long, Boolean>();
	SlidingDrawer							panel;
	/**
	 * -1 means no minute is under the slider, which the label shows as --:--.
	 */
	int										sliderPosition	= -1;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Calls setUp but not the base onCreateView, so this class builds neither the old strip
		// nor its start-up runnables.
		setUp( inflater, container );
		parentActivity = activity;
		dayLoader = historyLoader;
		refreshHandler = new Handler();
		markerClickListener = new MapSliderOptimizedMarkerClickListener( this );
		avatarClickListener = new MapSliderOptimizedAvatarClickListener( this );
		loaderCallbacks = new MapSliderLoaderCallbacks( this );
		rootView.findViewById( R.id.btnSliderCalendar ).setOnClickListener( new MapSliderOptimizedCalendarClickListener( this ) );
		rootView.findViewById( R.id.btnSliderTimeline ).setOnClickListener( new MapSliderOptimizedTimelineClickListener( this ) );
		rootView.findViewById( R.id.btnSliderLive ).setOnClickListener( new MapSliderOptimizedLiveClickListener( this ) );
		rootView.findViewById( R.id.btnSliderLatest ).setOnClickListener( new MapSliderOptimizedLatestClickListener( this ) );
		panel = (SlidingDrawer) rootView.findViewById( R.id.sdLatestPanel );
		timelineContainer = (ViewGroup) rootView.findViewById( R.id.flSliderTimeline );
		timelineView = new SliderTimeline( activity );
		scrollListener = new MapSliderOptimizedScrollListener( this );
		timelineView.setOnScrollListener( scrollListener );

		handler.post( new MapSliderOptimizedLoaderInitRunnable( this ) );
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Cleared before the refresh is posted, so reloadLatest does its work again.
		paused = false;
		// after Main's posts (a device it shows from a result), see refreshData
		refreshHandler.post( dataRefresh );
		refreshHandler.post( new MapSliderOptimizedResumeRunnable( this ) );
	}

	/** Shown again by Main (which keeps one map): follows the device Main has selected since. */
	@Override
	public void onHiddenChanged( boolean hidden )
	{
		super.onHiddenChanged( hidden );
		Device shown = ( (Main) activity ).getSelectedDevice();
		// Acts only once a day is built and when Main's selection differs; this id check is
		// case-sensitive, unlike the marker checks.
		if ( !hidden && adapter != null && shown != null && !shown.getDeviceId().equals( selectedDevice.getDeviceId() ) )
		{
			selectDevice( shown );
		}
	}

	/** "+ Add a family member" picks a contact from the screen shown, this one too. */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		MemberAdapter.onAddDeviceResult( this, requestCode, resultCode, data );
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// reloadLatest does nothing while paused.
		paused = true;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Drops pending refreshes, panel closes and jumps, so none of them runs after the view is
		// destroyed.
		refreshHandler.removeCallbacksAndMessages( null );
		handler.removeCallbacksAndMessages( null );
	}

	public final DevicesList getDevicesList()
	{
		return devicesList;
	}

	final void prepareMap()
	{
		initMap();
	}

	final void prepareViews()
	{
		new MapSliderDevicesRunnable( this, true ).run();
		updateSliderLabel();
	}

	/**
	 * With fromStore a day fetched before is built from the readings table at once; otherwise the
	 * day is fetched from the server first, and MapSliderOptimizedFinishRunnable (or
	 * MapSliderOptimizedNoLocationRunnable) takes over.
	 */
	final void loadDay( boolean fromStore )
	{
		// loadDay(false) always fetches, even for a day fetched before.
		if ( fromStore && loadedDays.containsKey( selectedDate.getTimeInMillis() ) )
		{
			loadEndTime = dayEnd();
			new MapSliderOptimizedAdapterTask( this, dayStart(), loadEndTime ).execute();
			return;
		}
		// Markers, minutes and strip are emptied before the fetch, so the previous day doesn't
		// show under the new date.
		hideLoading();
		clearMarkers();
		locationsByMinute.clear();
		if ( adapter != null )
		{
			adapter.notifyDataSetChanged();
		}
		progressDialog = ProgressDialog.show( activity, null, getString( R.string.map_slider_loading ), true, true );
		// Registered before the thread starts, because the fetch may finish at any time after.
		ZmApplication.setLoadTask( new MapSliderOptimizedFinishRunnable( this ) );
		ZmApplication.setLoadCallback( new MapSliderOptimizedNoLocationRunnable( this ) );
		new Thread( new MapSliderOptimizedDateLoaderRunnable( this ) ).start();
	}

	final void onDayLoaded()
	{
		updateDateView();
	}

	/**
	 * Adds the readings stored with a time in [start, end] (epoch seconds) to their minute slots,
	 * skipping those already there. Runs off the UI thread.
	 */
	final Object queryLocations( int start, int end )
	{
		List found = DeviceReadings.getRepository( activity ).getByTimeRange( start, end );
		Calendar time = Calendar.getInstance();
		for ( Object each : found )
		{
			Reading reading = (Reading) each;
			if ( reading.getLocation() == null )
			{
				continue;
			}
			// For example, a reading at 09:15:40 local time goes to minute 555.
			time.setTimeInMillis( reading.getTimestamp() * 1000L );
			int minute = time.get( Calendar.HOUR_OF_DAY ) * 60 + time.get( Calendar.MINUTE );
			List<LocationData> list = (List<LocationData>) locationsByMinute.get( minute );
			if ( list == null )
			{
				list = new ArrayList<LocationData>();
				locationsByMinute.put( minute, list );
			}
			LocationData item = new LocationData( reading, activity );
			// Deduplicates within the minute, so a refresh over the same range adds only new
			// readings.
			if ( !contains( list, item ) )
			{
				list.add( item );
			}
		}
		// Returns the shared array itself, not a copy.
		return locationsByMinute;
	}

	private static boolean contains( List<LocationData> list, LocationData item )
	{
		for ( LocationData other : list )
		{
			// Items match on equal timestamp and equal device id, compared case-sensitively. Items
			// lacking a device or position never match, so every such item is added.
			if ( !isFiltered( other ) && !isFiltered( item ) && other.getTimestamp().equals( item.getTimestamp() )
					&& other.getDevice().getDeviceId().equals( item.getDevice().getDeviceId() ) )
			{
				return true;
			}
		}
		return false;
	}

	static boolean isFiltered( LocationData item )
	{
		return isExcluded( item );
	}

	final void addMarker( LocationData item )
	{
		addDeviceMarker( item );
	}

	/** True when no marker of this screen stands at that position yet. */
	final boolean isNewLocation( LatLng position )
	{
		for ( Marker marker : markers.values() )
		{
			// Uses exact LatLng equality against every marker on this screen.
			if ( marker.getPosition().equals( position ) )
			{
				return false;
			}
		}
		return true;
	}

	/** Draws the markers of the minute under the slider again (after new readings). */
	final void updateTimeline()
	{
		// sliderPosition is reset, then the scroll is replayed at the current first visible
		// position and child count.
		sliderPosition = -1;
		scrollListener.onScroll( timelineView.getFirstVisiblePosition(), timelineView.getChildCount() );
	}

	/** The day is built: the slider goes to the selected device's last reading. */
	final void onTimelineReady()
	{
		showLatest();
	}

	final void updateSliderLabel()
	{
		String label = "--:--";
		if ( sliderPosition >= 0 )
		{
			// Position 545 gives hour 9 and minute 5, each passed through formatTwoDigits.
			label = GeneralHelper.formatTwoDigits( sliderPosition / 60 ) + ":" + GeneralHelper.formatTwoDigits( sliderPosition % 60 );
		}
		( (TextView) rootView.findViewById( R.id.tvSliderTime ) ).setText( label );
	}

	/** Moves the slider so that this minute is under it. */
	final void centerSliderOn( Integer hour, Integer minute )
	{
		// For example, 7:30 centres minute 450.
		timelineView.centerOn( hour * 60 + minute );
	}

	/** "Latest": the slider goes to the selected device's last reading of the day. */
	final void showLatest()
	{
		LocationData latest = latestOf( locationsByMinute, selectedDevice );
		if ( latest != null )
		{
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis( latest.getTimestamp() * 1000L );
			// The spinner shows now, and the posted runnable moves the slider; posting on
			// refreshHandler lets onDestroyView cancel it.
			showLoading();
			refreshHandler.post( new MapSliderOptimizedLoadRunnable( this, time.get( Calendar.HOUR_OF_DAY ), time.get( Calendar.MINUTE ), latest ) );
		}
	}

	/** "Live": while on, today's readings are reloaded every 5 s. */
	final void toggleLive()
	{
		autoRefresh = !autoRefresh;
		rootView.findViewById( R.id.btnSliderLive ).setSelected( autoRefresh );
		// Turning live on reloads at once; turning it off only makes reloadLatest skip its work.
		if ( autoRefresh )
		{
			reloadLatest();
		}
	}

	final void reloadLatest()
	{
		if ( autoRefresh && !paused && canRefresh() )
		{
			loadEndTime = dayEnd();
			new MapSliderOptimizedRefreshRunnable( this ).run();
		}
	}

	/** Only today's readings change, once its day is built; the screen must still be shown. */
	final boolean canRefresh()
	{
		Calendar today = Calendar.getInstance();
		// Compares year and day of year in local time; isAdded keeps a detached fragment from
		// reloading.
		return isAdded() && adapter != null && today.get( Calendar.YEAR ) == selectedDate.get( Calendar.YEAR )
				&& today.get( Calendar.DAY_OF_YEAR ) == selectedDate.get( Calendar.DAY_OF_YEAR );
	}

	final void scheduleRefresh()
	{
		// Removing first keeps at most one dataRefresh pending, even when onResume posts another
		// while one is queued.
		refreshHandler.removeCallbacks( dataRefresh );
		refreshHandler.postDelayed( dataRefresh, REFRESH_MS );
	}

	/**
	 * The minute's refresh of today's readings; with needsRefresh (set by Main or the invites) the
	 * device Main shows and its day are loaded again instead, once the first day is built (adapter
	 * set); until then needsRefresh stays set.
	 */
	final void refreshData()
	{
		if ( needsRefresh && adapter != null )
		{
			// Rebuilds the devices list before reselecting, so Main's device can be found in it.
			resetDevices();
			if ( ( (Main) activity ).getSelectedDevice() != null )
			{
				selectedDevice = ( (Main) activity ).getSelectedDevice();
				adapter.setSelectedId( selectedDevice.getDeviceId() );
			}
			// With every fetched day forgotten, loadDay(true) takes the fetch path.
			loadedDays.clear();
			loadDay( true );
			// Cleared only on this path, after the load has started.
			needsRefresh = false;
		}
		else
		{
			loadEndTime = dayEnd();
			new MapSliderOptimizedRefreshRunnable( this ).run();
			new MapSliderOptimizedHeaderRefreshRunnable( this ).run();
		}
		// Rescheduled on both paths, so the cycle goes on until refreshHandler is cleared.
		scheduleRefresh();
	}

	final void showLoading()
	{
		rootView.findViewById( R.id.pbSliderLoading ).setVisibility( View.VISIBLE );
	}

	final void hideLoading()
	{
		rootView.findViewById( R.id.pbSliderLoading ).setVisibility( View.GONE );
	}

	final void showRefreshIndicator()
	{
		rootView.findViewById( R.id.pbSliderRefresh ).setVisibility( View.VISIBLE );
	}

	final void hideRefreshIndicator()
	{
		rootView.findViewById( R.id.pbSliderRefresh ).setVisibility( View.GONE );
	}

	/** Opens the panel with the selected device's latest location details for a few seconds. */
	final void showLatestPanel()
	{
		Reading latest = DeviceReadings.getRepository( activity ).getLatestReading( selectedDevice.getDeviceId() );
		// The repository is queried before isAdded is checked, so a detached fragment still reads
		// but shows nothing.
		if ( latest == null || latest.getLocation() == null || !isAdded() )
		{
			return;
		}
		LocationDetailsView details = new LocationDetailsView( activity, latest );
		details.update();
		ViewGroup content = (ViewGroup) panel.getContent();
		// Replaces the previous details, so the panel holds one view.
		content.removeAllViews();
		content.addView( details.getView() );
		panel.open();
		// Posted on refreshHandler, so the 5,000 ms close is cancelled with the view.
		refreshHandler.postDelayed( new MapSliderOptimizedPanelRunnable( this ), 5000 );
	}

	@Override
	final void showCalendarPanel()
	{
		datePicker = new com.fenrinia.familysafety.ui.maputils.DayPicker( activity, selectedDate );
		new AlertDialog.Builder( activity ).setTitle( R.string.map_slider_pick_day ).setView( datePicker )
				.setPositiveButton( android.R.string.ok, new MapSliderOptimizedDateResetListener( this ) )
				.setNegativeButton( android.R.string.cancel, new MapSliderOptimizedDismissListener( this ) ).show();
	}

	/** Free accounts see only their own device: offers the upgrade. */
	final void showPremiumDialog()
	{
		if ( dialogShowing )
		{
			return;
		}
		// Blocks repeat dialogs until the flag is cleared again.
		dialogShowing = true;
		AlertDialog dialog = new AlertDialog.Builder( activity ).setTitle( R.string.map_premium_title ).setMessage( R.string.map_premium_message )
				.setPositiveButton( R.string.map_premium_upgrade, new MapSliderOptimizedConfirmListener( this ) )
				.setNegativeButton( android.R.string.cancel, new MapSliderOptimizedNoOpClickListener( this ) ).create();
		dialog.setOnCancelListener( new MapSliderOptimizedCancelListener( this ) );
		dialog.setOnDismissListener( new MapSliderOptimizedDismissFlagListener( this ) );
		dialog.show();
	}

	final void selectDevice( Device device )
	{
		selectedDevice = device;
		( (Main) activity ).setSelectedDevice( device );
		clearMarkers();
		// The adapter is null until the first day is built.
		if ( adapter != null )
		{
			adapter.setSelectedId( device.getDeviceId() );
			adapter.notifyDataSetChanged();
		}
		// Runs synchronously before showLatest moves the slider.
		new MapSliderOptimizedReturnRunnable( this ).run();
		showLatest();
	}

	/** A tapped marker: as a tapped avatar, other devices need a premium account. */
	final void selectDeviceById( String deviceId )
	{
		Device device = DeviceRegistry.getInstance( activity ).getDevice( deviceId );
		if ( device == null )
		{
			// Unknown ids are ignored, with no dialog.
			return;
		}
		// The same rule as onDeviceMarkerClick: the own device needs no premium, and the id
		// comparison ignores case.
		if ( account.isPremium() || ownDevice.getDeviceId().equalsIgnoreCase( deviceId ) )
		{
			selectDevice( device );
		}
		else
		{
			showPremiumDialog();
		}
	}
}
