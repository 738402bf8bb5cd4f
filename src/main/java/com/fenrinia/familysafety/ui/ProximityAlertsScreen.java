/*
 * Fragment listing saved places. onCreateView hands the shared places list to the adapter and
 * starts a background sync. run() rebuilds that list from the local AlertDao; it is posted back
 * after each sync, and it is also called on resume and after every row change. Tapping a row opens
 * AddProximityAlert with that record's id.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved places (place alerts): each can be switched on or off, removed, or opened to edit;
 * the add button opens AddProximityAlert. Run on the UI thread, it reloads the list.
 */
public class ProximityAlertsScreen extends Fragment implements AdapterView.OnItemClickListener, Runnable {

	/**
	 * Set in onCreateView; until then run() returns at once, so a reload that arrives early
	 * touches no views.
	 */
	Context context;
	final Handler handler = new Handler();
	View rootView;
	ListView placesList;
	/**
	 * The adapter holds this same list, so clearing and refilling it in place and then notifying
	 * the adapter is what updates the screen.
	 */
	final List<AlertRecord> places = new ArrayList<AlertRecord>();
	ProximityAlertsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.proximity_alerts, container, false);
		placesList = (ListView) rootView.findViewById(R.id.lvPlaces);
		adapter = new ProximityAlertsAdapter(this, places);
		placesList.setAdapter(adapter);
		placesList.setOnItemClickListener(this);
		rootView.findViewById(R.id.btnAddPlace).setOnClickListener(new AddProximityAlertClickListener(this));
		syncPlaces();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from local storage only; a server sync starts in onCreateView and after each row
		// change.
		run();
	}

	/**
	 * Sends changed places to the server and takes the account's, then reloads the list.
	 */
	void syncPlaces() {
		// The sync runs off the UI thread, and the runnable posts this fragment back through
		// handler, so run() touches the views on the UI thread.
		new Thread(new ProximityAlertsSyncRunnable(this)).start();
	}

	@Override
	public final void run() {
		if (context == null) {
			return;
		}
		AlertDao dao = AlertDaoProvider.getInstance(context);
		places.clear();
		// Geofence types come before alert types, so the list keeps that order; within each type,
		// records follow the DAO's order.
		for (String[] types : new String[][] { Constants.geofenceTypes, Constants.alertTypes }) {
			for (String type : types) {
				for (AlertRecord alert : dao.getAlerts(type)) {
					// Records with status "d" are hidden at once, even before the sync; a null
					// status keeps the record.
					if (!"d".equalsIgnoreCase(alert.getStatus())) {
						places.add(alert);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		// The empty-list label shows only when no record is left after the filter.
		rootView.findViewById(R.id.tvNoPlaces).setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, AddProximityAlert.class);
		// The position indexes places directly because the adapter shows exactly this list.
		intent.putExtra("id", places.get(position).getId());
		startActivity(intent);
	}
}
