package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Alert;
import com.fenrinia.familysafety.base.AppHelper;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment listing the stored alerts. The view, list, buttons, context and store are static so the
 * static methods can rebuild the screen without an instance. They always point at the views from
 * the most recent onCreateView.
 */
public class AlertsScreen extends Fragment {

	private static View rootView;
	private LayoutInflater layoutInflater;
	
	private AppHelper adHelper;
	static Context context;
    
	static ListView alertsList;
	private static AlertsAdapter alertsAdapter;
	private static List alerts = null;
	private static List selectedDays = new ArrayList<String>();
	static AlertDao alertStore;
	
	private View.OnClickListener optionsClickListener = new OptionsClickListener(this);
	private View.OnClickListener addAlertClickListener = new AddAlertClickListener(this);
	
	public static Button optionsButton;	
	
	public static LinearLayout infoMessagesLayout;
	
	public static List pendingAlerts = new ArrayList();		
	
	/**
	 * Replaces the shared alerts list with whatever the store returns, which the caller must allow
	 * to be null.
	 */
	public static List loadAlerts() {
		//get the alerts from the store
		List found = new ArrayList();
		for (String type : Constants.geofenceTypes) found.addAll(alertStore.getAlerts(type));
		alerts = found.isEmpty() ? null : found;
		return alerts;
	}
	
	/**
	 * A null result shows the no-alerts layout and hides the list and options button. An empty but
	 * non-null list takes the other branch and shows an empty list.
	 */
	public static void refreshAlerts() {
		alerts = loadAlerts();
		
		if (alerts == null) {
			context.getClass().getName();
			alertsList.setVisibility(View.GONE);

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();				

			View noAlertsLayout = inflater.inflate(R.layout.no_alerts_null, null);
			noAlertsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			LinearLayout noAlertsButton = (LinearLayout) noAlertsLayout.findViewById(R.id.llBtnAddAlert);
			
			noAlertsButton.setOnClickListener(new NoAlertsAddClickListener());
			
			infoMessagesLayout.removeAllViews();
			infoMessagesLayout.addView(noAlertsLayout);
			
			infoMessagesLayout.setVisibility(View.VISIBLE);
			optionsButton.setVisibility(View.GONE);			

		} else {			
			infoMessagesLayout.setVisibility(View.GONE);
			alertsList.setVisibility(View.VISIBLE);
			optionsButton.setVisibility(View.VISIBLE);
			// Reverses the list returned by the store in place, so the store's own list is
			// reordered too.
			Collections.reverse(alerts);
			
			List<AlertItem> listElements = new ArrayList<AlertItem>();		
						
			for (Alert alert : (List<Alert>) alerts) {				
				if (alert != null) {
					String alertName = alert.getName();					
					String alertAction = alert.getAction();
					String alertType = alert.getType();
					int alertPic = R.drawable.alerts_in;
					String alertTypeLabel = "";
					// Any type other than exactly "alertIn" is shown with the out icon and label.
					if (alertType.equals("alertIn") || alertType.equals("getClose")) {
						alertPic = R.drawable.alerts_in;
						alertTypeLabel = context.getResources().getString(R.string.in);						
					} else {
						alertPic = R.drawable.alerts_out;
						alertTypeLabel = context.getResources().getString(R.string.out);
					}
					DeviceRegistry store = DeviceRegistry.getInstance(context);
					String alertPlace = alert.getPlaceName();
					
					//get device names for alert
					String deviceNames = "";
					// Joins device names with ", " and ends with ".", so devices named A and B
					// give "A, B.". No device ids leaves the text empty.
					List<Integer> alertDevices = alert.getDeviceIds();
					if (alertDevices != null) {
						int cnt = 1;
						for (Integer deviceId : alertDevices) {
							deviceNames += (store.getDevice("" + deviceId).getName());
							
							if (cnt == alertDevices.size()) deviceNames += ".";
							else deviceNames += ", ";
							cnt+=1;
						}
					}
										
					// selectedDays is static and shared across alerts, so it is emptied per alert
					// to keep one alert's days out of the next.
					selectedDays.clear();					
					JSONObject weekDaysJson = alert.getWeekDays();								
					// A day counts only when its value is the string "true". If reading fails
					// partway, the days already added are kept and the rest are dropped.
					try {
						if ((weekDaysJson.has("sun")) && (weekDaysJson.getString("sun").equals("true"))) selectedDays.add("sun");
						if ((weekDaysJson.has("mon")) && (weekDaysJson.getString("mon").equals("true"))) selectedDays.add("mon");							
						if ((weekDaysJson.has("tue")) && (weekDaysJson.getString("tue").equals("true"))) selectedDays.add("tue");
						if ((weekDaysJson.has("wed")) && (weekDaysJson.getString("wed").equals("true"))) selectedDays.add("wed");
						if ((weekDaysJson.has("thu")) && (weekDaysJson.getString("thu").equals("true"))) selectedDays.add("thu");							
						if ((weekDaysJson.has("fri")) && (weekDaysJson.getString("fri").equals("true"))) selectedDays.add("fri");
						if ((weekDaysJson.has("sat")) && (weekDaysJson.getString("sat").equals("true"))) selectedDays.add("sat");
					} catch (Exception e) {
						context.getClass().getName();
					}
					// Days appear in Sunday-first order joined by ", ". Any code not matched above
					// falls through to Saturday.
					String days = context.getResources().getString(R.string.no_days_selected);
					if (selectedDays.size() > 0) {
						days = "";
						int num = selectedDays.size();
						for (int i=1; i<=num; i++) {
							String value = selectedDays.get(i-1).toString();
							days += (
									value.equals("sun") ? 
											context.getResources().getString(R.string.sunday) :											
									value.equals("mon") ? 
											context.getResources().getString(R.string.monday) :
									value.equals("tue") ? 
													context.getResources().getString(R.string.tuesday) : 
									value.equals("wed") ? 
														context.getResources().getString(R.string.wednesday) : 
									value.equals("thu") ? 
															context.getResources().getString(R.string.thusday) : 
									value.equals("fri") ? 
																context.getResources().getString(R.string.friday) :
																	context.getResources().getString(R.string.saturday)).toString();
							
							if (i != selectedDays.size()) days += ", ";
						}
					}
					
					// Shown as "days / start - end", for example "Monday, Friday / start - end".
					String timeAndActive = days + " / " + alert.getStartTime() + " - " + alert.getEndTime();
					
					AlertItem item = new AlertItem(alertName, alertAction, alertPlace, alertTypeLabel, deviceNames, timeAndActive, alertPic);
					listElements.add(item);					
				}
			}			
			
			// A new adapter is built on every refresh, replacing the previous one.
			alertsAdapter = new AlertsAdapter(context, listElements);
					
			alertsList.setAdapter(alertsAdapter);			
		}
	}  
	
	/**
	 * Uses the static context, so onCreateView must have run first.
	 */
	public static void openAddAlert() {		
		Intent alertNew = new Intent(context, AddAlertInfo.class);
        context.startActivity(alertNew);
	}
	
	/**
	 * Starts a new untracked background thread on each call.
	 */
	public static void syncAlerts(){
		Runnable task = new SyncAlertsTask();
        Thread worker = new Thread(task);                        
        worker.start();
	}
	
	/**
	 * Updates the visibility of the ad view
	 */
	private void updateAdVisibility() {
		// The ad container may be absent from the layout, hence the null checks.
		RelativeLayout rlAdmob = (RelativeLayout) rootView.findViewById(R.id.rlAdmob);		
		
		if (!adHelper.shouldShowAds()) {
			if (rlAdmob != null) rlAdmob.setVisibility(View.GONE);
		} else {
			if (rlAdmob != null) rlAdmob.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * context and alertStore must be set before refreshAlerts, because loadAlerts reads
	 * alertStore. The list, options button and info layout must also be looked up first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		
		super.onCreate(savedInstanceState);		
		
		layoutInflater = inflater;			        
        
	    rootView = inflater.inflate(R.layout.alerts, container, false);	
		
		context = rootView.getContext();
		
		alertStore = AlertDaoProvider.getInstance(context);
	    
	    adHelper = new AppHelper(context);
	    		    
	    //add alert
	    Button addAlertBtn = (Button) rootView.findViewById(R.id.btnAddAlert);	    
	    addAlertBtn.setOnClickListener(addAlertClickListener);
	    
	    //hook up the alerts list view
	    alertsList = (ListView) rootView.findViewById(R.id.lvAlertsListView);	    
	    
	    optionsButton = (Button) rootView.findViewById(R.id.btnOptions);
	    optionsButton.setOnClickListener(optionsClickListener);
	    
	    infoMessagesLayout = (LinearLayout) rootView.findViewById(R.id.llInfoMessages);

	    //add back behaviour
	    View headerBar = rootView.findViewById(R.id.llBcRight);
	    // The header bar is optional in this layout.
	    if (headerBar != null) headerBar.setOnClickListener(MainScreen.backClickListener);
	    
	    refreshAlerts();  	    
	    
	    updateAdVisibility();

		return rootView;
	}
	
	/**
	 * Reloads the alerts and reapplies ad visibility each time this runs.
	 */
	@Override
	public void onResume() {		
		super.onResume();
		refreshAlerts();		
		updateAdVisibility();
	}
}
