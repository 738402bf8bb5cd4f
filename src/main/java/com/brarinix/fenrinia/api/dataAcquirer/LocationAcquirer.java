package com.brarinix.fenrinia.api.dataAcquirer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.ReadingsTable;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.location.LocationTrackerFactory;
import com.brarinix.fenrinia.api.sync.ActiveAppSync;
import com.fenrinia.familysafety.payment.MessageSender;
import com.google.android.gms.location.ActivityRecognition;

import org.json.JSONException;

/**
 * Records this phone's location: each fix from the GPS or network provider is stored as a new
 * reading of this device (status "n", sent by the next sync) with the phone's state from
 * DeviceStateLogger. GPS events are posted to the application as codes 56 (fix), 57 (GPS turned
 * off) and 58 (fix too inaccurate, not stored). Nothing is stored before sign-in or while location
 * sharing is paused. With each stored fix the phone's new calls and SMS are sent too.
 */
public final class LocationAcquirer implements LocationListener {

	public static final int GPS_LOCATION_RECEIVED = 56;
	public static final int GPS_LOCATION_STOPPED = 57;
	public static final int GPS_BAD_LOCATION = 58;

	/** Minimum time between two fixes, and between two activity detections. */
	static final long updateMillis = 60000;
	/** A GPS fix less accurate than this many metres is not stored. */
	static final float maxGpsAccuracy = 200;

	private final Context context;
	private final Intent recognitionIntent;
	private final LocationManager locationManager;
	/** Fixes of a check-in: marked as such and synced at once. */
	private final boolean checkin;

	public LocationAcquirer(Context context, Intent recognitionIntent) {
		this(context, recognitionIntent, false);
	}

	private LocationAcquirer(Context context, Intent recognitionIntent, boolean checkin) {
		this.context = context;
		this.recognitionIntent = recognitionIntent;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.checkin = checkin;
	}

	public boolean isNetworkOrGpsEnabled() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Starts the periodic updates of both providers, delivered on the looper, and the activity
	 * detection that ActRecognitionIntent receives.
	 */
	public void start(Looper looper) {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.getAllProviders().contains(provider)) {
				locationManager.requestLocationUpdates(provider, updateMillis, 0, this, looper);
			}
		}
		PendingIntent pi = PendingIntent.getService(context, 0, recognitionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		ActivityRecognition.getClient(context).requestActivityUpdates(updateMillis, pi);
	}

	/**
	 * One fix now, from the GPS when it is on, else from the network, stored as a check-in.
	 */
	public void requestLocationNow() {
		String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		locationManager.requestSingleUpdate(provider, new LocationAcquirer(context, recognitionIntent, true),
				Looper.getMainLooper());
	}

	@Override
	public void onLocationChanged(Location location) {
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			if (location.hasAccuracy() && location.getAccuracy() > maxGpsAccuracy) {
				MessageSender.sendMessage(GPS_BAD_LOCATION);
				return;
			}
			MessageSender.sendMessage(GPS_LOCATION_RECEIVED);
		}
		String deviceId = SettingsFactory.create(context).getValue("deviceId");
		if (deviceId == null || LocationTrackerFactory.getInstance(context).isPaused()) {
			return;
		}
		Reading reading = new Reading();
		reading.setDeviceId(deviceId);
		reading.setStatus("n");
		reading.setTimestamp((int) (location.getTime() / 1000));
		reading.setLocation(location);
		reading.setSystemInfo(new DeviceStateLogger(context));
		if (checkin) {
			reading.markFromCheckin();
		}
		ReadingsTable table = new ReadingsTable(context);
		// The same fix may reach the running updates and a check-in: it stays one reading, marked
		// as a check-in when one got it.
		synchronized (LocationAcquirer.class) {
			long stored = table.getByDeviceAndTimestamp(deviceId, reading.getTimestamp()).getId();
			if (stored != 0 && !checkin) {
				return;
			}
			reading.setId(stored);
			table.save(reading);
		}
		if (checkin) {
			new ActiveAppSync(context).runSync();
		} else {
			try {
				new DeviceStateLogger(context).sendCallsAndSms();
			} catch (DaoException | JSONException e) {
				// not sent now: the next fix sends them
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			MessageSender.sendMessage(GPS_LOCATION_STOPPED);
		}
	}
}
