/*
 * Builds the timeline screen around a child map. onCreateView inflates the layout, adds the
 * MapFragment and requests the map asynchronously, and after 5 s a check runs that may prompt
 * about GPS. onMapReady stores the map and posts the rest of the setup to the handler as a
 * MapTimelineInitTask; until then loadTimeline does nothing, because the adapter is still null.
 * onResume registers the application's sync-done and device-refresh tasks, and onPause replaces
 * both with no-op runnables, so those callbacks reach this fragment only while it is resumed.
 * Loader results come back through MapTimelineLoaderCallbacks, and each event-drawing method
 * clears the map before it draws one event.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.fenrinia.familysafety.adapters.DeviceTimelineAdapter;
import com.fenrinia.familysafety.adapters.items.LocationData;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.timeline.TimelineCardView;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.familysafety.ui.factory.MemberAdapter;
import com.fenrinia.familysafety.ui.gps.GpsDialog;
import com.fenrinia.familysafety.ui.maputils.MapFragment;
import com.fenrinia.familysafety.ui.slidepanel.PanelTouchListener;
import com.fenrinia.gpstracker.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The family timeline: a map with the devices strip and a slide panel listing the timeline cards
 * of the Notifications provider (loader 2); loader 3 (readings) draws each device's latest spot.
 * The rows show their event on this map; hiding the panel or the map tab switches to the map
 * slider.
 */
public class MapTimelineFragment extends Fragment implements OnMapReadyCallback {

	/** Set when devices or invitations changed; the devices strip then reloads once. */
	public static boolean					needsRefresh			= false;

	/**
	 * activity, context and mainActivity all refer to the same host, set in onCreateView;
	 * mainActivity casts it to Main, so any other host activity throws ClassCastException.
	 */
	FragmentActivity						activity;
	Context									context;
	Main									mainActivity;
	View									rootView;
	LayoutInflater							inflater;
	/**
	 * Created in onCreateView on the main thread, so everything posted to it runs on the UI
	 * thread, in posting order.
	 */
	Handler									handler;

	DevicesList								devicesList;
	View.OnClickListener					avatarClickListener		= new MapTimelineFragmentAvatarClickListener( this );
	View.OnLongClickListener				avatarLongClickListener;
	/**
	 * The same list object Main returned in onCreateView; updateDevices hands this reference to
	 * the strip rather than a copy made here.
	 */
	List<Device>							devices;
	/**
	 * Precondition of showSelectedDevice, which reads its id directly.
	 */
	Device									selectedDevice;

	Settings								settings;
	MapDataHelper							mapData;
	/**
	 * Supplies each device's last reading for showSelectedDevice and showDeviceMarkers, so it must
	 * be set before either of them runs.
	 */
	DeviceReadings						sessionHelper;
	MemberAdapter							mainHelper;
	AccountSession							refresher;

	ListView								timelineList;
	LinearLayout							admobLayout;
	View									mapLoadingView;
	int										markerSizePx;

	MapFragment								mapFragment;
	GoogleMap								map;
	GoogleMap.OnMarkerClickListener			markerClickListener		= new MapMarkerClickListener( this );
	/**
	 * Null until setupActions, and onMarkerSelected skips the collapse until then.
	 */
	PanelTouchListener						panelListener;

	/**
	 * loadTimeline restarts loader 2 only once this is set, and loader 2's results are swapped
	 * into it.
	 */
	DeviceTimelineAdapter					adapter;
	Fragment								parentFragment;
	/**
	 * Set only by markRatingShown; nothing in this class clears it again.
	 */
	boolean									ratingShown				= false;
	/**
	 * One callbacks object serves both loader ids, 2 for the cards and 3 for the readings.
	 */
	LoaderManager.LoaderCallbacks<Cursor>	loaderCallbacks			= new MapTimelineLoaderCallbacks( this );

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		this.inflater = inflater;
		this.activity = getActivity();
		this.context = this.activity;
		this.mainActivity = (Main) this.activity;
		this.parentFragment = this;
		this.handler = new Handler();
		this.refresher = DeviceRegistry.getAccountSession( this.context );
		this.devices = this.mainActivity.getDevices();

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		this.rootView = inflater.inflate( R.layout.map_timeline, container, false );
		this.mapLoadingView = this.rootView.findViewById( R.id.llMapLoading );
		this.mapFragment = new MapFragment();
		// The map lives in a child fragment inside flTimelineMap. commit is asynchronous, and
		// getMapAsync later delivers the map through onMapReady.
		getChildFragmentManager().beginTransaction().add( R.id.flTimelineMap, this.mapFragment ).commit();
		this.mapFragment.getMapAsync( this );

		// Without a map after 5 s, a GPS or network that is off is the likely cause.
		this.handler.postDelayed( new GpsCheckTask( this ), 5000L );
		return this.rootView;
	}

	@Override
	public void onMapReady( GoogleMap googleMap )
	{
		this.map = googleMap;
		// Setup is posted rather than run inline, so it runs on a later pass of the main loop,
		// after onMapReady has returned.
		this.handler.post( new MapTimelineInitTask( this ) );
	}

	@Override
	public void onResume()
	{
		super.onResume();
		ZmApplication.setSyncDoneTask( new MapTimelineReloadTask( this ) );
		ZmApplication.setDeviceRefreshTask( new MapTimelineFragmentRefreshRunnable( this ) );
		// These two runnables run in this order after onResume returns.
		this.handler.post( new MapTimelineFragmentResumeRunnable( this ) );
		this.handler.post( new MapTimelineFragmentDelayRunnable( this ) );
		// showDevicesList also posts, so the strip refresh runs after the two runnables queued
		// above.
		showDevicesList( true );
	}

	@Override
	public void onPause()
	{
		super.onPause();
		ZmApplication.setSyncDoneTask( new MapTimelineFragmentNoOpRunnable( this ) );
		ZmApplication.setDeviceRefreshTask( new MapTimelineFragmentNoOpRunnable( this ) );
	}

	/** Main shows this fragment again (it hides and shows its fragments). */
	@Override
	public void onHiddenChanged( boolean hidden )
	{
		super.onHiddenChanged( hidden );
		if ( !hidden )
		{
			// Only becoming visible triggers work; hiding the fragment does nothing here.
			this.handler.post( new MapTimelineFragmentSessionRunnable( this ) );
		}
	}

	/** The side menu's "add device" picks a contact from here (1002); a WhatsApp invite returns as 3. */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// Every result, whatever its request code, goes to MemberAdapter together with this
		// fragment.
		MemberAdapter.onAddDeviceResult( this, requestCode, resultCode, data );
	}

	public DevicesList getDevicesList()
	{
		return this.devicesList;
	}

	public static void clearReloadPending()
	{
		// needsRefresh is static, so clearing it here clears it for every instance of this
		// fragment.
		needsRefresh = false;
	}

	/** Reloads the timeline cards from the Notifications provider, once the map set them up. */
	void loadTimeline()
	{
		if ( this.adapter != null )
		{
			// restartLoader rather than initLoader, so a fresh query runs even when loader 2
			// already holds a cursor.
			getLoaderManager().restartLoader( 2, null, this.loaderCallbacks );
		}
	}

	/** Drops the cards' cached texts, so every card is built again on its next bind. */
	void invalidateTimeline()
	{
		// itemCache is a static field, so card views in every list rebuild their texts, not only
		// those in this fragment.
		TimelineCardView.itemCache = null;
	}

	/** Reloads the latest readings, which redraws the devices' markers. */
	void refreshTimelineMarkers()
	{
		// Unlike loadTimeline this does not wait for the adapter; loader 3's result goes to
		// showDeviceMarkers, which returns early while the map is null.
		getLoaderManager().restartLoader( 3, null, this.loaderCallbacks );
	}

	/** The family changed: the account's devices are read again from the server. */
	void reload()
	{
		// Each call starts another plain thread, so calls made in quick succession refresh in
		// parallel, off the main thread.
		new Thread( new MapTimelineRefreshTask( this ) ).start();
	}

	void updateDevices()
	{
		// Does nothing until both the strip and the device list exist.
		if ( this.devicesList != null && this.devices != null )
		{
			this.devicesList.setDevices( this.devices );
		}
	}

	void showDevicesList( boolean refresh )
	{
		// Posted, so the strip is updated on the main thread after the caller returns; refresh is
		// passed along unchanged.
		this.handler.post( new MapTimelineFragmentDevicesListRunnable( this, refresh ) );
	}

	/** Centres the map on the chosen device's last position. */
	void showSelectedDevice()
	{
		Reading last = this.sessionHelper.getLastReading( this.selectedDevice.getId() );
		// The camera moves only when the map is ready and a last reading with a location exists;
		// otherwise nothing happens.
		if ( this.map != null && last != null && last.getLocation() != null )
		{
			// newLatLng changes only the target, so the current zoom is kept.
			this.map.animateCamera( CameraUpdateFactory.newLatLng( new LatLng( last.getLocation()
					.getLatitude(), last.getLocation().getLongitude() ) ) );
		}
	}

	/** A marker was tapped: the panel goes back to its resting height so the map shows. */
	void onMarkerSelected()
	{
		if ( this.panelListener != null )
		{
			this.panelListener.collapse();
		}
	}

	/** The map tab: the map slider takes this fragment's place. */
	void onMapTabClick()
	{
		// Posted, so the switch happens after the click handling has returned.
		this.handler.post( new MapTimelineFragmentSwitchRunnable( this ) );
	}

	/** Scrolls the timeline to its newest card. */
	void showLatestPanel()
	{
		if ( this.timelineList != null )
		{
			// Position 0 is the newest card, because loader 2 sorts by _cTime descending.
			this.timelineList.setSelection( 0 );
		}
	}

	/** The "map loading" view stays over the map area until the map is ready. */
	void updateMapLoadingView()
	{
		// mapLoadingView is set in onCreateView, so this must not run before onCreateView.
		this.mapLoadingView.setVisibility( this.map == null ? View.VISIBLE : View.GONE );
	}

	void showGpsMessage()
	{
		GpsDialog.showGpsDialog( this.context, this.activity, true );
	}

	void setupMap()
	{
		// Hides the map toolbar that Google Maps otherwise offers on marker taps.
		this.map.getUiSettings().setMapToolbarEnabled( false );
		// Bottom padding equal to the timeline list's layout height keeps the map's centre and
		// controls above the panel; timelineList must already be found when this runs.
		this.map.setPadding( 0, 0, 0, this.timelineList.getLayoutParams().height );
	}

	void setupActions()
	{
		this.rootView.findViewById( R.id.tvTimelineMapTab ).setOnClickListener(
				new MapTimelineFragmentMapTabClickListener( this ) );
		this.rootView.findViewById( R.id.btnTimelineGpsSettings ).setOnClickListener(
				new GpsSettingsClickListener( this ) );
		// The panel gets the same switch runnable as the map tab, so dragging the panel away and
		// tapping the tab both lead to the map slider.
		this.panelListener = new PanelTouchListener( this.context, this.rootView, this.mapFragment, false,
				new MapTimelineFragmentSwitchRunnable( this ) );
		// Touches on the bar, not on the list, drive the panel.
		this.rootView.findViewById( R.id.llTimelineBar ).setOnTouchListener( this.panelListener );
	}

	void setTimelineTouchListener()
	{
		this.timelineList.setOnTouchListener( new MapTimelineFragmentTouchListener( this ) );
	}

	/** Google+ is gone; the prompt counts as shown, so the rating card is offered once here. */
	void markRatingShown()
	{
		this.ratingShown = true;
	}

	/** Loader 3 finished: one marker per device that has readings, at its last position. */
	void showDeviceMarkers( Cursor readings )
	{
		// Returns quietly while the map is not ready or the loader delivered no cursor.
		if ( this.map == null || readings == null )
		{
			return;
		}
		// clear removes every marker, circle and polyline, including an event drawn by one of the
		// show methods.
		this.map.clear();
		// Ensures one marker per device. For example, rows for devices A, A, B give two markers,
		// because the second A makes add return false.
		Set<String> shown = new HashSet<String>();
		DeviceRegistry registry = DeviceRegistry.getInstance( this.context );
		// Rewinds to before the first row, so the loop sees every row even when the cursor was
		// read earlier.
		readings.moveToPosition( -1 );
		while ( readings.moveToNext() )
		{
			String deviceId = readings.getString( readings.getColumnIndex( "_deviceId" ) );
			Device device = registry.getDevice( deviceId );
			Reading last = this.sessionHelper.getLastReading( deviceId );
			// The checks run left to right: an unknown device is not recorded in shown, but a
			// known device without a located reading is recorded and gets no marker. The position
			// comes from sessionHelper's last reading, not from this row.
			if ( device != null && shown.add( deviceId ) && last != null && last.getLocation() != null )
			{
				// Device markers are labelled with the name and always drawn as active.
				addDeviceMarker( new LatLng( last.getLocation().getLatitude(), last.getLocation().getLongitude() ),
						device, device.getName(), false );
			}
		}
	}

	/** A geofence event: where the device was, the route it took, and the fence radius if any. */
	public void showAlertOnMap( List<LatLng> history, LatLng pos, Device member, Float radius, int time,
			LocationData info, boolean isInactive )
	{
		this.map.clear();
		// A route needs at least two points, so a history of zero or one point draws no line.
		if ( history != null && history.size() > 1 )
		{
			this.map.addPolyline( new PolylineOptions().addAll( history ).width( 4 )
					.color( this.context.getResources().getColor( R.color.grey ) ) );
		}
		// A null radius means no fence circle; the device marker is still drawn.
		if ( radius != null )
		{
			addRadius( pos, radius.floatValue() );
		}
		addDeviceMarker( pos, member, GeneralHelper.formatTime( this.context, time, 1 ), isInactive );
		focus( pos );
	}

	/** A proximity event: the device's spot and, around the alert's place, the alert radius. */
	public void showProximity( LatLng lastPos, LatLng pos, Device member, Float radius, int time,
			LocationData info )
	{
		this.map.clear();
		// The circle goes around lastPos when it is given, else around the device's own spot;
		// radius is unboxed here without a check, so it must not be null.
		addRadius( lastPos != null ? lastPos : pos, radius.floatValue() );
		addDeviceMarker( pos, member, GeneralHelper.formatTime( this.context, time, 1 ), false );
		focus( pos );
	}

	/** An over-speed event: where the device was going too fast. */
	public void showSpeedAlertOnMap( LatLng pos, Device member, float speed, int time, LocationData info )
	{
		this.map.clear();
		String label = GeneralHelper.formatTime( this.context, time, 1 );
		// A speed of 0 or less leaves the label as the time only. A speed of 87.9 becomes 87
		// through the long cast before formatting.
		if ( speed > 0 )
		{
			label += " " + GeneralHelper.formatSpeed( Long.valueOf( (long) speed ) );
		}
		addDeviceMarker( pos, member, label, false );
		focus( pos );
	}

	private void addDeviceMarker( LatLng pos, Device member, String label, boolean isInactive )
	{
		MarkerOptions marker = new MarkerOptions();
		marker.position( pos );
		// The title holds the device id rather than text meant for display.
		marker.title( member.getId() );
		// GeneralHelper draws the device and the label into the icon bitmap; isInactive is passed
		// along to it.
		marker.icon( BitmapDescriptorFactory.fromBitmap( GeneralHelper.buildLabeledContactMarker(
				this.context, member, label, isInactive ) ) );
		this.map.addMarker( marker );
	}

	private void addRadius( LatLng center, float radius )
	{
		CircleOptions circle = new CircleOptions();
		circle.center( center );
		// CircleOptions takes the radius in metres.
		circle.radius( radius );
		circle.strokeWidth( 4 );
		circle.strokeColor( this.context.getResources().getColor( R.color.grey ) );
		circle.fillColor( this.context.getResources().getColor( R.color.grey_bright ) );
		this.map.addCircle( circle );
	}

	/** Centres on the event and lowers the panel so the spot is in sight. */
	private void focus( LatLng pos )
	{
		// Jumps to the spot at once, then animates the zoom to level 16 around it.
		this.map.moveCamera( CameraUpdateFactory.newLatLng( pos ) );
		this.map.animateCamera( CameraUpdateFactory.zoomTo( 16 ) );
		// Collapses the panel the same way a tapped marker does.
		onMarkerSelected();
	}
}
