/*
 * Main activity for signed-in users. It builds the messenger controller, which owns the action bar
 * and the sidebar panel, reads the intent extras and posts a MainRestoreStateRunnable, both on
 * creation and on a new intent. The static currentFragment is reset on creation and tracked again
 * when Back pops the back stack. The showFragment variants hand each screen switch to runnables,
 * either directly or through the handler. Data acquisition is resumed in onPostResume and paused
 * in onPause.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.general.NewDeviceNotifier;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.factory.FamilyMessengerController;
import com.fenrinia.familysafety.ui.factory.MemberAdapter;
import com.fenrinia.familysafety.ui.payment.PaymentDialogs;
import com.fenrinia.gpstracker.R;

import java.util.List;

/**
 * Hosts every signed-in screen: the main action bar with the family messenger, the sidebar drawer
 * and the screen fragments shown in content_frame.
 */
public class Main extends FragmentActivity {

	/**
	 * The screen last shown in content_frame.
	 */
	public static Fragment currentFragment;
	Context context;
	Bundle extras;
	/**
	 * Non-zero means an alert occurrence to open; onRestoreDone resets it to 0 after using it.
	 */
	long localOccurrenceId;
	int readingToUse;
	public ZmApplication zmApplication;
	private FamilyMessengerController messenger;
	private Device selectedDevice;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		zmApplication = (ZmApplication) getApplication();
		// A new activity has a new fragment manager, so a screen of an earlier Main is not ours.
		currentFragment = null;
		setContentView(R.layout.main);
		messenger = new FamilyMessengerController(this, this, 0);
		messenger.getActionBarView().findViewById(R.id.ivBtnSettings).setOnClickListener(new MainSettingsClickListener(this));
		// The selection starts as this phone's own device.
		selectedDevice = ZmApplication.getCurrentDevice();
		extras = getIntent().getExtras();
		// Posted, so the restore runs after onCreate has returned and the layout is set.
		handler.post(new MainRestoreStateRunnable(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the new extras.
		setIntent(intent);
		extras = intent.getExtras();
		handler.post(new MainRestoreStateRunnable(this));
	}

	/**
	 * Data acquisition runs in the foreground while Main is shown, as for PopupActivity's screens.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		ZmApplication.resumeDataAcquisition();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZmApplication.pauseDataAcquisition();
	}

	/**
	 * Runs once the extras are read: shows the timeline for an alert's occurrence, else the default
	 * screen when none is shown yet, and offers each other family device as a contact (once per
	 * device).
	 */
	void onRestoreDone() {
		if (localOccurrenceId != 0) {
			// an alert notification opens the timeline, where the alert's card is listed
			localOccurrenceId = 0;
			// The id is cleared before the switch, so a later restore shows no timeline a second
			// time.
			showFragment(new MapTimelineFragment());
		} else if (currentFragment == null) {
			showFragment(new MapSliderOptimized());
		}
		Device own = ZmApplication.getCurrentDevice();
		for (Device device : getDevices()) {
			// Every device other than this one is checked; when the own device is unknown, all
			// devices are checked.
			if (own == null || !device.getDeviceId().equals(own.getDeviceId())) {
				new NewDeviceNotifier(device, this).startDeviceCheck();
			}
		}
	}

	/**
	 * A result code of 10 (profile location history or own check-in) shows its deviceId on the map;
	 * selecting it reloads the map even when it is open (forceFragmentReloadEvenIfItIsOpened).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment dialogs see every activity result first, whatever its code.
		PaymentDialogs.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10 && data != null && data.getStringExtra("deviceId") != null) {
			Device device = DeviceRegistry.getAccountSession(this).getDevice(data.getStringExtra("deviceId"));
			handler.post(new MainShowDeviceRunnable(this, device, false));
		}
	}

	/**
	 * Closes the sidebar, then the messenger, before going back a screen; the first screen is not
	 * popped, Back then leaves.
	 */
	@Override
	public void onBackPressed() {
		MemberAdapter panel = messenger.getPanel();
		FragmentManager manager = getSupportFragmentManager();
		// Back first closes the drawer, then the messenger, and only then moves in the back stack.
		if (panel != null && panel.isDrawerOpen()) {
			panel.closeMenu();
		} else if (messenger.isMessengerShown()) {
			messenger.hideMessenger();
		} else if (manager.getBackStackEntryCount() <= 1) {
			finish();
		} else {
			manager.popBackStackImmediate();
			// The count was at least 2 before the pop, so an entry remains. Its name is used as
			// the fragment tag, which assumes screens are added with a tag equal to their back
			// stack name.
			String tag = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
			currentFragment = manager.findFragmentByTag(tag);
		}
	}

	public final void showFragment(Fragment fragment) {
		// Runs the switch at once on the calling thread, without closing the drawer first.
		new MainShowFragmentRunnable(this, fragment).run();
	}

	/**
	 * With the sidebar open and animate true, the screen is shown once the drawer has closed;
	 * otherwise the drawer just closes and the screen is shown at once.
	 */
	public final void showFragment(Fragment fragment, Boolean animate) {
		MemberAdapter panel = messenger.getPanel();
		if (panel != null && panel.isDrawerOpen()) {
			if (animate.booleanValue()) {
				panel.closeDrawerThen(new MainSwitchFragmentRunnable(this, fragment));
				return;
			}
			panel.closeMenu();
		}
		// Posted, so the fragment is attached after the drawer has started to close.
		handler.post(new MainAttachFragmentRunnable(this, fragment));
	}

	public final Fragment getCurrentFragment() {
		return currentFragment;
	}

	public final Device getSelectedDevice() {
		return selectedDevice;
	}

	/**
	 * The map shown follows the selection at its next refresh.
	 */
	public final void setSelectedDevice(Device device) {
		selectedDevice = device;
		// Static flag that the map reads at its next refresh.
		MapSliderOptimized.needsRefresh = true;
	}

	/**
	 * The account's devices, this one included.
	 */
	public final List<Device> getDevices() {
		return DeviceRegistry.getAccountSession(this).getDevices();
	}

	public final FamilyMessengerController getMessenger() {
		return messenger;
	}

	/**
	 * The sidebar; its header is the family devices list.
	 */
	public final MemberAdapter getUiHelper() {
		return messenger.getPanel();
	}
}
