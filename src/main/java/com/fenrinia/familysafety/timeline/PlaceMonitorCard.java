/*
 * Shows a timeline card with a device's place on a lite map and lets the user turn that place into
 * a proximity alert. The constructor inflates the layout, adds a map container with an id derived
 * from the given cursor, and wires the menu. bindCursor then creates the map fragment once, picks
 * coordinates, and fills the texts. The create and detail listeners call createAlert and then
 * updateAlert to save the alert and link it to the timeline entry. openAlert opens the editor or,
 * if the alert is gone, a dialog. lastLocation and placeAddress, set while binding, are read later
 * by createAlert and buildGeoPoints.
 */
package com.fenrinia.familysafety.timeline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.brarinix.fenrinia.api.dao.AlertDao;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.data.TimelineEntry;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.adapters.DeviceTimelineAdapter;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.AddProximityAlert;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaceMonitorCard extends TimelineCard {

    private final int defaultCode = 100;

    /**
     * Last device reading. bindCursor sets it only when the entry has no stored coordinates;
     * otherwise buildGeoPoints fetches it on demand.
     */
    private Reading lastLocation = null;
    /**
     * Name and address for a new alert. Only bindCursor's no-alert branch sets it, so createAlert
     * uses the value from the latest such bind.
     */
    private String placeAddress = null;
    private AlertDao alertStore;
    public View.OnClickListener detailClickListener;
    private View.OnClickListener createClickListener;
    CardViewHolder holder;
    /**
     * Id returned by createAlert after a click on this card; it stays null until then, and
     * DetailClickListener uses null to fall back to the entry's stored alert id.
     */
    Long alertId;




    public PlaceMonitorCard(DeviceTimelineAdapter adapter, Context context, Fragment containerFragment, Device d, Cursor alertToUse) {
        super(adapter, context, containerFragment, d);

        this.createClickListener = new CreateAlertClickListener(this);
        this.detailClickListener = new DetailClickListener(this);
        this.holder = new CardViewHolder(this);
        this.alertId = null;

        this.alertStore = AlertDaoProvider.getInstance(appContext);

        View cardRootView = layoutInflater.inflate(R.layout.card_place_monitor_alert, null);
        // The view id is a fixed base plus the first column of the given cursor, so a value of 7
        // gives 10101017 and cards built from different values get different map containers.
        holder.mapContainerId = 10101010 + alertToUse.getInt(0);

        // Map container
        FrameLayout container = new FrameLayout(appContext);
        // bindCursor adds the map fragment into this container by id, so the id has to be set
        // here, before any bind.
        container.setId(holder.mapContainerId);

        FrameLayout mapFrame = (FrameLayout) cardRootView.findViewById(R.id.card_place_monitor_map);
        mapFrame.addView(container);

        this.addView(cardRootView);

        // bindControls runs after the layout is added because it finds the delete and detail
        // controls with findViewById on this card.
        this.setExpanded(true);
        bindControls();
    }

    /**
     * Stores a new active, normal-priority entry of card type "placeMonitorAlert" on the device
     * timeline for the given device, with created and updated times set to now.
     */
    public static void postTimelineEvent(Context appContext, String deviceId) {
        TimelineEntry alert = new TimelineEntry();
        alert.setState("a");
        alert.setCreatedTime(TimeUtils.toTimestamp(Calendar.getInstance()));
        alert.setUpdatedTime(TimeUtils.toTimestamp(Calendar.getInstance()));
        alert.setDeviceId(deviceId);
        alert.setPriority("normal");
        alert.setChannel("device-timeline");
        alert.setCardType("placeMonitorAlert");

        alert.markNew();

        MapDataHelper.getInstance(appContext).saveEntry(alert, true);
    }

    /**
     * Hides every control in the card menu's control row except delete and detail, then wires
     * delete to the inherited delete listener and detail to this card's detail listener; it does
     * nothing if the menu or row is missing or empty.
     */
    private void bindControls(){
        if (cardMenu != null) {
            LinearLayout ll = (LinearLayout) cardMenu.findViewById(R.id.llControls);
            if (ll != null){
                int iconCount = ll.getChildCount();
                if (iconCount > 0){
                    TextView tv;
                    for (int i = 0; i < iconCount; i++) {
                        tv = (TextView) ll.getChildAt(i);
                        if (tv.getId() != R.id.tvDeleteCard && tv.getId() != R.id.tvDetailCard){
                            tv.setVisibility(View.GONE);
                        }
                    }

                    tv = (TextView)this.findViewById(R.id.tvDeleteCard);
                    if (tv != null) {
                        tv.setOnClickListener(deleteClickListener);
                    }

                    tv = (TextView)this.findViewById(R.id.tvDetailCard);
                    if (tv != null) {
                        tv.setOnClickListener(detailClickListener);
                    }
                    tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens the alert editor for the given id. If the stored alert is missing, has an id of 0 or
     * less, or has status "d" in any case, it instead shows a dialog whose create button opens the
     * proximity alerts list and whose cancel button closes it.
     */
    public final void openAlert(Long id) {
        AlertRecord alert = alertStore.getAlert(id.longValue());

        String text = "goToCardDetail() - entrou nesse metodo. - alert.getId: " + (alert != null ? alert.getId() : null) + " - alert.getStatus(): "+ (alert != null ? alert.getStatus() : null);

        if (alert == null || alert.getId() <= 0 || alert.getStatus().equalsIgnoreCase("d")){
            AlertDialog dialog = new AlertDialog.Builder(appContext).create();
            dialog.setMessage(appContext.getResources().getString(R.string.card_removed_popup));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, appContext.getResources().getString(R.string.create), new OpenAlertsDialogListener(this));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, appContext.getResources().getString(android.R.string.cancel), new DismissDialogListener(this));

            dialog.show();

        } else {
            if (id != null){
                Intent i = new Intent(appContext, AddProximityAlert.class);
                // The editor receives the id as a Long extra named "id".
                i.putExtra("id",id);
                appContext.startActivity(i);
            }
        }
    }

    @Override
    public final void bindCursor(Cursor cursor){
        super.bindCursor(cursor);

        Double cardLat, cardLng;
        String deviceName = "";

        if (holder.mapFragment == null) {
            FragmentManager fragMan = this.fragment.getChildFragmentManager();

            GoogleMapOptions options = new GoogleMapOptions();
            // Lite mode gives a non-interactive map image instead of a full interactive map.
            options.liteMode(true);
            holder.mapFragment = SupportMapFragment.newInstance(options);
            fragMan.beginTransaction().add(holder.mapContainerId, holder.mapFragment).commit();
        }

        // A coordinate of exactly 0 on either axis counts as missing, so (0, 12.5) does too. The
        // device's last reading is then used and written back to the timeline record, so later
        // binds find stored coordinates.
        if (entry.getLatitude() == 0 || entry.getLongitude() == 0){
            this.lastLocation = DeviceReadings.getInstance(this.appContext).getLastReading(Integer.toString(this.entry.getDeviceId()));

            cardLat = lastLocation.getLocation().getLatitude();
            cardLng = lastLocation.getLocation().getLongitude();

            TimelineEntry record = this.timelineStore.getEntry(this.cursorId);
            record.setLocation(cardLat, cardLng);
            this.timelineStore.saveEntry(record, false);
            holder.mapFragment.getMapAsync(new CardMapReadyCallback(this, this.lastLocation.getLocation().getLatitude(), this.lastLocation.getLocation().getLongitude()));
        } else {
            holder.mapFragment.getMapAsync(new CardMapReadyCallback(this, entry.getLatitude(), entry.getLongitude()));
        }

        Device dbDevice = this.contactsHelper.getDevice(Integer.toString(this.entry.getDeviceId()));

        if (holder.alertText == null) {
            holder.alertText = (TextView) this.findViewById(R.id.etAlertText);
        }

        if (holder.deviceInfoView == null) {
            holder.deviceInfoView = (TextView) this.findViewById(R.id.tvCardDeviceInfo);
        }

        if (holder.descriptionView == null) {
            holder.descriptionView = (TextView) this.findViewById(R.id.tvCardDescription);
        }

        if(holder.createButton ==null){
            holder.createButton =(Button) this.findViewById(R.id.btCreateAlert);
        }

        // With a linked alert, the alert's saved name is the title; otherwise the title is the
        // reverse-geocoded address of the device's last reading, which also names any alert
        // created from this card.
        if (this.entry.getAlertId() != 0){
            AlertRecord alert = AlertDaoProvider.getInstance(this.appContext).getAlert(this.entry.getAlertId());
            holder.alertText.setText(alert.getName());
        } else {
            Reading loc = DeviceReadings.getInstance(this.appContext).getLastReading(Integer.toString(this.entry.getDeviceId()));
            this.placeAddress = GeneralHelper.getAddressFromLocation(this.appContext, loc.getLocation());
            // When no address is found, the title falls back to the device name followed by the
            // install-location string.
            if (this.placeAddress.equals(this.appContext.getResources().getString(R.string.profile_addr_notfound))) {
                this.placeAddress = dbDevice.getName() + " " + this.appContext.getResources().getString(R.string.install_location);
            }
            holder.alertText.setText(this.placeAddress);
        }

        // Once the entry records a created alert, the create button is hidden and the created
        // variants of both texts are shown.
        if(this.entry.isAlertCreated()){
            holder.createButton.setVisibility(View.GONE);
            String ts = this.appContext.getString(R.string.card_monitor_place_device_info_created);
            try {
                // replace throws NullPointerException when dbDevice or its name is null, and the
                // catch then leaves the device name empty.
                deviceName = ts.replace("|device_name|", dbDevice.getName());
            } catch (NullPointerException e){
                deviceName = ts.replace("|device_name|", "");
            }
            holder.deviceInfoView.setText(deviceName);
            holder.descriptionView.setText(this.appContext.getString(R.string.card_monitor_place_description_created));

        } else {
            holder.createButton.setVisibility(View.VISIBLE);
            String ts = this.appContext.getString(R.string.card_monitor_place_device_info);
            try {
                deviceName = ts.replace("|device_name|", dbDevice.getName());
            } catch (NullPointerException e){
                deviceName = ts.replace("|device_name|", "");
            }
            holder.deviceInfoView.setText(deviceName);
            holder.descriptionView.setText(this.appContext.getString(R.string.card_monitor_place_description));
        }

        if(holder.createButton ==null){
            holder.createButton =(Button) this.findViewById(R.id.btCreateAlert);
        }


        // The create listener is set again on each bind; it acts only while the entry has no alert
        // id.
        holder.createButton.setOnClickListener(this.createClickListener);
    }

    /**
     * Builds and saves a proximity alert for the bound device at its last reading, active all day
     * on all seven days, and returns the id from saveAlert; the listeners store that id in alertId
     * before calling updateAlert.
     */
    public final Long createAlert(){
        AlertRecord alert = new AlertRecord();

        int colorCode = Color.BLACK;

        alert.setRemoteId("0");
        alert.setCreatedTime(""+ TimeUtils.toTimestamp(Calendar.getInstance()));
        alert.setSyncStatus(0);
        alert.setStartTime("00h00");
        alert.setEndTime("23h59");
        // Stored as an rgb string, which for black reads "rgb(0, 0, 0)".
        alert.setColor("rgb(" + Color.red(colorCode) + ", " + Color.green(colorCode) + ", " + Color.blue(colorCode) + ")");
        alert.setRadius(100);
        alert.setType("getCloseAway");
        alert.setEvent("getCloseAway");
        alert.setGeoPoints(this.buildGeoPoints());
        alert.setStatus("n");
        alert.setName(this.placeAddress);

        JSONArray devices = new JSONArray();
        // The devices list holds one element, the card's device id as a string.
        devices.put(Integer.toString(entry.getDeviceId()));
        alert.setDevices(devices);
        JSONObject recurrent = new JSONObject();

        try {
            recurrent.put("sun", "1");
            recurrent.put("mon", "1");
            recurrent.put("tue", "1");
            recurrent.put("wed", "1");
            recurrent.put("thu", "1");
            recurrent.put("fri", "1");
            recurrent.put("sat", "1");
        } catch (JSONException e) {
            this.getClass().getName();
            String message = "SpeedAlertScreen - saveAlert() - Error: " + e.getMessage();
        }

        alert.setRecurrence(recurrent);

        alert.setAddress(this.placeAddress);

        Long id = AlertDaoProvider.getInstance(this.appContext).saveAlert(alert, true);
        return id;


    }

    /**
     * Marks the bound timeline record as having a created alert and stores alertId on it, so
     * alertId must already be set; the record is fetched again by cursorId rather than taken from
     * entry.
     */
    public final void updateAlert(){
        TimelineEntry record = this.timelineStore.getEntry(this.cursorId);
        record.markCreated();
        record.setAlertId(this.alertId);

        this.timelineStore.saveEntry(record, true);
    }

    /**
     * Returns a one-element array [{"lat": …, "lon": …}] built from lastLocation, fetching the
     * device's last reading first when bindCursor left it null; on a JSONException the object is
     * not added and the array comes back empty.
     */
    private JSONArray buildGeoPoints() {
    JSONArray gPoints = new JSONArray();
    if(this.lastLocation ==null) {
        this.lastLocation = DeviceReadings.getInstance(this.appContext).getLastReading(Integer.toString(this.entry.getDeviceId()));
    }

    JSONObject jLoc = new JSONObject();

    try {
        jLoc.put("lat",(double) this.lastLocation.getLocation().getLatitude());
        jLoc.put("lon",(double) this.lastLocation.getLocation().getLongitude());
        gPoints.put(jLoc);
    } catch (JSONException e) {
        this.appContext.getClass().getName();
        String message = "geoPointsToJSONArray() ERROR: " + e.getMessage();
    }

    return gPoints;
}
}
