/*
 * Lists family devices with a check-in button each and handles check-in requests. The own device
 * is checked in by requesting a fresh location and finishing with a result. For another device, a
 * request goes out through CheckinSync, the device is marked in the static pendingCheckins map,
 * and a polling runnable is posted on the application's checkinChecker thread. The static map and
 * flags outlive the activity, so polling can resume when the screen returns. stopCheckinPolling
 * and onCheckinTimeout report the outcome. Button labels are rebuilt from the map by clearing and
 * repopulating the list.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.location.MessageDispatcher;
import com.brarinix.fenrinia.api.notifications.ServiceConfig;
import com.brarinix.fenrinia.api.sync.ActiveAppSync;
import com.brarinix.fenrinia.api.sync.CheckinSync;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.adapters.FamilyMembersAdapter;
import com.fenrinia.familysafety.general.AdHelper;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.factory.FamilyMessengerController;
import com.fenrinia.gpstracker.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhereIsMyFamilyActivity extends Activity {

    public ZmApplication zmApplication;
    /**
     * Cleared each time a polling round is posted from this class.
     */
    public static boolean checkinPending = false;
    /**
     * Maps a device id to true while a check-in request waits, and to false after a request
     * failed. It is static, so it survives recreation of the activity, and it drives the button
     * labels.
     */
    public static Map<String, Boolean> pendingCheckins = new HashMap<String, Boolean>();
    /**
     * Only read in this class, to name the device in the success notification title.
     */
    public static String selectedDeviceId = new String();

    /**
     * True from onResume until onStop.
     */
    public static boolean isVisible = false;

    /**
     * Result code returned with the own-device check-in, together with the deviceId extra and,
     * when the map screen is current, the reload flag.
     */
    final int checkinResultCode = 10;
    /**
     * A single instance, registered as the application's check-in task by both checkinDevice and
     * startCheckinPolling.
     */
    private Runnable pendingRunnable = new WhereIsMyFamilyCheckinRunnable(this);
    AdHelper adHelper;
    LinearLayout adContainer;
    AccountSession deviceManager;
    boolean adInitialized = false;

    /**
     * Creates the AdHelper and loads an ad into adContainer on the first call only; adContainer is
     * found in onCreate, so that must run first.
     */
    void initAds() {
        if (!adInitialized) {
            adHelper = new AdHelper(this, this);
            adHelper.loadAd(adContainer);
            adInitialized = true;
        }
    }

    void showCheckinSuccessNotification() {
        ServiceConfig notification = MessageDispatcher.getConfig();
        if (deviceManager == null)
            deviceManager = DeviceRegistry.getInstance(getBaseContext());
        // The title is the selected device's name, or empty when selectedDeviceId is null,
        // followed by the success title. Tapping the notification opens this screen with
        // goToWhereIsMyFamily set.
        notification.setTitle((selectedDeviceId != null ? deviceManager.getDevice(selectedDeviceId).getName() : "") + " "
                + getString(R.string.notification_success_checkin_title));
        notification.setMessage(getString(R.string.notification_sucess_checkin_message));
        notification.setType("device-appnotification");
        Intent intent = new Intent(ZmApplication.appContext, WhereIsMyFamilyActivity.class);
        intent.putExtra("goToWhereIsMyFamily", true);
        notification.setIntent(intent);
        notification.show();
    }

    void showCheckinFailNotification() {
        ServiceConfig notification = MessageDispatcher.getConfig();
        notification.setTitle(getString(R.string.notification_fail_checkin_title));
        notification.setMessage(getString(R.string.notification_fail_checkin_message));
        notification.setType("device-appnotification");
        // Unlike the success notification, this one carries the checkinStatusNotification tag.
        notification.setTag("checkinStatusNotification");
        Intent intent = new Intent(ZmApplication.appContext, WhereIsMyFamilyActivity.class);
        intent.putExtra("goToWhereIsMyFamily", true);
        notification.setIntent(intent);
        notification.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.where_is_my_family);
        new FamilyMessengerController(this, this).setActionBarTitle(R.string.where_is_my_family_title);

        adContainer = (LinearLayout) findViewById(R.id.llAdmob);

        // The list is built at creation; ads wait for the delayed runnable posted from onResume.
        populateFamilyList();
    }

    /**
     * Appends one row per registry device, using the adapter only to build views, and labels each
     * row's button. True in the map gives the waiting label, false gives ask again, the own device
     * absent from the map gives check in now, and any other device gives ask. Because rows are
     * appended, refreshFamilyViews clears the layout first.
     */
    final void populateFamilyList() {
        if (deviceManager == null)
            deviceManager = DeviceRegistry.getInstance(getBaseContext());


        List<Device> devices = deviceManager.getDevices();
        String thisDeviceId = deviceManager.getOwnDevice().getDeviceId();
        FamilyMembersAdapter adapter = new FamilyMembersAdapter(this, devices);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.familyMemberLinearLayout);

        for (int i = 0; i < devices.size(); i++) {
            View item = adapter.getView(i, null, linearLayout);
            linearLayout.addView(item);

            String deviceId = devices.get(i).getDeviceId();

            //Set Ask-a-checkin label to "Waiting"
            //if phone has asked for a checkin ie. a pendingcheckin device
            if (pendingCheckins.containsKey(deviceId)) {
                // The map is checked before the own-device test, so a device in the map always
                // shows its pending label.
                if (pendingCheckins.get(deviceId))
                    ((Button) item.findViewById(R.id.btnAskCheckin)).setText(getString(R.string.ask_checkin_waiting_button));
                else
                    ((Button) item.findViewById(R.id.btnAskCheckin)).setText(getString(R.string.ask_a_checkin_sub));
            } else if (deviceId.equals(thisDeviceId))
                ((Button) item.findViewById(R.id.btnAskCheckin)).setText(getString(R.string.checkin_now_label));
            else
                ((Button) item.findViewById(R.id.btnAskCheckin)).setText(getString(R.string.ask_a_checkin_sub));

            // The row's params must be LinearLayout.LayoutParams; setMargins takes pixels, so the
            // 20 px top gap changes with screen density.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            params.setMargins(0, 20, 0, 0);
            item.setLayoutParams(params);
            item.requestLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        WhereIsMyFamilyActivity.isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        WhereIsMyFamilyActivity.isVisible = true;
        zmApplication = (ZmApplication) getApplication();

        // Data acquisition stays paused while this screen is shown. zmApplication is set above, so
        // checkinDevice registers its task only after the first resume.
        ZmApplication.pauseDataAcquisition();
        new Handler().postDelayed(new WhereIsMyFamilyRunnable(this), 200);
    }

    /**
     * Starts an active sync, then registers WhereIsMyFamilyClearRunnable as the application's
     * sync-done task.
     */
    public final void requestLocation() {
        ActiveAppSync sync = new ActiveAppSync(ZmApplication.appContext);
        sync.runSync();
        ZmApplication.setSyncDoneTask(new WhereIsMyFamilyClearRunnable(this));
    }

    public final void checkinDevice(Device device) {
        // Before the first onResume, zmApplication is null and no check-in task is registered.
        if (zmApplication != null)
            ZmApplication.setCheckinTask(pendingRunnable);

        WhereIsMyFamilyPollingRunnable pollingRunnable = new WhereIsMyFamilyPollingRunnable(this);

        //If device ID's are same, it means user has requested OWN checkin
        //and thus needs to be verified if GPS is switched on or off
        Device ownDevice = DeviceRegistry.getInstance(ZmApplication.appContext).getOwnDevice();

        // Own device: with network or GPS on, a location is requested now, the result is returned
        // and the activity finishes. The toast uses the application context, so it still shows
        // after finish. With both off, location settings open with request code 3 and nothing is
        // sent.
        if (ownDevice.getDeviceId().equals(device.getDeviceId())) {
            LocationAcquirer acquirer = new LocationAcquirer(ZmApplication.appContext, GeneralHelper.getActivityRecognitionIntent(ZmApplication.appContext));

            if (acquirer.isNetworkOrGpsEnabled()) {
                acquirer.requestLocationNow();
                Intent i = new Intent();
                if (Main.currentFragment instanceof MapSliderOptimized)
                    i.putExtra("forceFragmentReloadEvenIfItIsOpened", "1");
                i.putExtra("deviceId", ownDevice.getDeviceId());
                setResult(checkinResultCode, i);
                finish();
                Toast t = Toast.makeText(ZmApplication.appContext, getString(R.string.toast_own_checkin_message), Toast.LENGTH_LONG);
                t.show();
            } else {
                Intent startLocationSettings = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(startLocationSettings, 3);
            }


        } else {

            //Log the device
            Log.d("JANE", "family's DeviceId:" + device.getDeviceId());

            if (GeneralHelper.isNetworkConnected(ZmApplication.appContext)) {

                //Show dialog to inform the user
                String message = this.getString(R.string.dialog_checkin_message).replace("|device_name|", device.getName());

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_checkin_title);
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.dialog_checkin_button, new WhereIsMyFamilyDismissClickListener(this));
                builder.show();

                //Set the Asking to TRUE i.e. dialog
                pendingCheckins.put(device.getDeviceId(), true);
                //Show Ask-a-checkin label to {Waiting for checkin...}
                refreshFamilyViews();

                // A request that fails is not waited for: the device shows the ask label again,
                // the failure is notified and no polling starts.
                try {

                    // The device is already marked pending and the labels redrawn before this
                    // request, so the waiting label shows even while it is being sent.
                    CheckinSync checkinSync = SyncFactory.createCheckinSync(ZmApplication.appContext);
                    checkinSync.setDeviceId(device.getDeviceId());
                    checkinSync.requestCheckin();

                } catch (DaoException e) {
                    e.printStackTrace();
                    pendingCheckins.put(device.getDeviceId(), false);
                    refreshFamilyViews();
                    showCheckinFailNotification();
                    return;
                }

                // Polling starts only when no session is active. The checker thread is started
                // only while still NEW, and the loop spins until the thread is ready so its
                // handler exists. The first poll runs after one second.
                if (!ZmApplication.sessionActive) {
                    if (ZmApplication.checkinChecker.getState() == Thread.State.NEW) ZmApplication.checkinChecker.start();
                    while (!ZmApplication.checkinChecker.isReady()) ;
                    checkinPending = false;
                    ZmApplication.checkinChecker.handler.postDelayed(pollingRunnable, 1000);
                } else {
                    // With a session already active, the request is sent and the device marked,
                    // but no new polling round is posted here.
                    Log.d("JANE", "LOCKED");
                }
            } else {
                //No network
                //Open Wi-Fi Settings
                Intent openSettings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                // Without a network, Wi-Fi settings open; nothing is sent and the device is not
                // marked pending.
                startActivity(openSettings);
            }
        }


    }

    /**
     * 200 ms after onResume: the ad, and the polling again when check-ins are still pending (the
     * screen was left while waiting).
     */
    final void startCheckinPolling() {
        initAds();
        // Restarts only if some entry is still true and no session is active, e.g. {B: true} after
        // the user returns to the screen; unlike checkinDevice, the task is registered
        // unconditionally here.
        if (pendingCheckins.containsValue(true) && !ZmApplication.sessionActive) {
            ZmApplication.setCheckinTask(pendingRunnable);
            if (ZmApplication.checkinChecker.getState() == Thread.State.NEW) ZmApplication.checkinChecker.start();
            while (!ZmApplication.checkinChecker.isReady()) ;
            checkinPending = false;
            ZmApplication.checkinChecker.handler.postDelayed(new WhereIsMyFamilyPollingRunnable(this), 1000);
        }
    }

    /**
     * A check-in arrived: notifies it. Once none is pending the polling window closes; the polling
     * runnable then stops posting itself (checkinPending).
     */
    final void stopCheckinPolling() {
        showCheckinSuccessNotification();
        // The notification is shown on every call, but the session ends and lastSeenTime resets
        // only when no entry is true. With {A: true, B: true}, one answer keeps the session
        // active.
        if (!pendingCheckins.containsValue(true)) {
            ZmApplication.lastSeenTime = 0;
            ZmApplication.sessionActive = false;
        }
    }

    /**
     * No answer within the polling time. Runs on the polling (checkinChecker) thread.
     */
    final void onCheckinTimeout() {
        showCheckinFailNotification();
    }

    /**
     * Rows are removed first because populateFamilyList appends. Since this touches views, callers
     * must be on the UI thread.
     */
    final void refreshFamilyViews() {
        final LinearLayout layout = (LinearLayout) findViewById(R.id.familyMemberLinearLayout);
        layout.removeAllViews();
        populateFamilyList();
    }
}
