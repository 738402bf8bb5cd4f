/*
 * Holds inflated avatars in its llDevices child and, in sidebar use, invite avatars in llInvites
 * plus an add button. Every setter that changes content ends in run(), which clears and rebuilds
 * both containers on the UI thread and posts itself when called from another thread.
 * applySelection reapplies the highlight after each rebuild. Pending invites are a JSON array
 * stored under the invitedContactsSlots setting: loadPendingInvites reads it for display and
 * handlePendingInvite removes slots by token. initialize must run first for refresh to update the
 * sharing toggle and the invites.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.actions.InviteRecord;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.Main;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of family device avatars (map, timeline, alert device selection) or, set up for the
 * sidebar, a column of devices with this device's location sharing control, the pending
 * invitations and an add button.
 */
public class DevicesList extends LinearLayout implements Runnable {

	/**
	 * Avatar preset per mode: 0 plain row, 1 multiple selection, 2 sidebar column.
	 */
	private static final int[] avatarPresets = { 4, 8, 9 };
	/**
	 * Set in the constructor. The sync runnables and the package's listeners read it.
	 */
	Context context;
	Activity hostActivity;
	/**
	 * Rebuilds the avatars on the UI thread, from whichever thread runs it.
	 */
	Runnable refreshCallback = this;
	LayoutInflater inflater;
	AlertDialog stopSharingDialog;
	RadioButton stopOneHour;
	RadioButton stopThreeHours;
	RadioButton stopSixHours;
	RadioButton stopTwelveHours;
	RadioGroup.OnCheckedChangeListener pauseDurationListener = new SharingDurationCheckedListener(this);
	/**
	 * Pause length in seconds; one hour is the dialog's preselected choice.
	 */
	int pauseSeconds = 60 * 60;
	/**
	 * Stays null until initialize. refresh loads pending invites only once it is set.
	 */
	AccountSession inviteCache;
	SharingToggle sharingToggle;
	/**
	 * Stays null until initialize, which also sets sharingToggle. refresh reads it only when that
	 * toggle exists.
	 */
	ZmApplication app;
	/**
	 * A raw list; run casts each item to Device.
	 */
	private List devices = new ArrayList();
	private boolean showInvites;
	/**
	 * Indexes avatarPresets, so only 0, 1 and 2 are valid; any other value throws in run.
	 */
	private int mode;
	private Device selectedDevice;
	/**
	 * Matched with contains, so ids are compared by equals.
	 */
	private List<String> selectedDeviceIds = new ArrayList<String>();
	private View.OnClickListener avatarClickListener;
	private View.OnLongClickListener avatarLongClickListener;
	private View.OnClickListener profileClickListener;
	private View.OnClickListener ownProfileClickListener;
	private View.OnClickListener listClickListener;
	/**
	 * When set, an off-thread run posts itself here; otherwise it uses View.post.
	 */
	private Handler handler;

	public DevicesList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Turns the list into the sidebar column: shows the sharing control and starts a sync of the
	 * devices and of the alerts, each on its own thread.
	 */
	public final void initialize() {
		setOrientation(VERTICAL);
		((LinearLayout) findViewById(R.id.llDevices)).setOrientation(VERTICAL);
		// Assumes the application object is a ZmApplication.
		app = (ZmApplication) context.getApplicationContext();
		inviteCache = DeviceRegistry.getAccountSession(context);
		sharingToggle = (SharingToggle) findViewById(R.id.tvLocationSharing);
		sharingToggle.setVisibility(VISIBLE);
		// The toggle shows the inverse of the pause state.
		sharingToggle.setSharing(!app.getLocationSharing().isPaused());
		sharingToggle.setOnTouchListener(new StopSharingTouchListener(this));
		// Neither thread is joined, so initialize returns at once. Each thread prepares its own
		// looper.
		new Thread(new DeviceSyncRunnable(this)).start();
		new Thread(new AlertSyncRunnable(this)).start();
	}

	public final void setAvatarClickListener(View.OnClickListener listener) {
		avatarClickListener = listener;
	}

	public final void setAvatarLongClickListener(View.OnLongClickListener listener) {
		avatarLongClickListener = listener;
	}

	/**
	 * Sidebar: a tap on a device's picture opens its profile, on this device's own picture own.
	 */
	public final void setProfileClickListeners(View.OnClickListener listener, View.OnClickListener own) {
		profileClickListener = listener;
		ownProfileClickListener = own;
	}

	/**
	 * Listener of the add button, shown with the invitations.
	 */
	public final void setListClickListener(View.OnClickListener listener) {
		listClickListener = listener;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void setActivity(Activity activity) {
		hostActivity = activity;
	}

	public final void setup(Activity activity, List devices, int mode) {
		setActivity(activity);
		// setup always turns invitations on.
		setDevices(devices, true, mode);
	}

	public final void setDevices(List devices) {
		// The short form shows no invitations and uses mode 0.
		setDevices(devices, false, 0);
	}

	public final void setDevices(List devices, boolean showInvites, int mode) {
		// A null list becomes empty, so the rebuild loop still runs and clears the avatars.
		this.devices = devices == null ? new ArrayList() : devices;
		this.showInvites = showInvites;
		this.mode = mode;
		// Called from a background thread, this only posts the rebuild and returns at once.
		run();
	}

	public final void setSelectedDevice(Device device) {
		selectedDevice = device;
		// Applies the highlight to the avatars now on screen; later rebuilds reapply it. An avatar
		// is highlighted if it matches either selectedDevice or the id list.
		applySelection();
	}

	/**
	 * Keeps the given list itself, so a caller that changes it and sets it again sees its change.
	 */
	public final void setSelectedDevices(List<String> deviceIds) {
		selectedDeviceIds = deviceIds == null ? new ArrayList<String>() : deviceIds;
		applySelection();
	}

	public final List<String> getSelectedDevices() {
		// Returns the live list. Changes made to it show only after setSelectedDevices or a
		// rebuild.
		return selectedDeviceIds;
	}

	/**
	 * Reads the devices again from Main when it hosts the list, rebuilds the avatars and, in the
	 * sidebar, the sharing state and the pending invitations.
	 */
	public final void refresh() {
		if (hostActivity instanceof Main) {
			// Only Main supplies devices; with any other host, the last list set is kept.
			devices = ((Main) hostActivity).getDevices();
		}
		if (sharingToggle != null) {
			sharingToggle.setSharing(!app.getLocationSharing().isPaused());
		}
		// The invites runnable is called directly, so it runs on the calling thread, possibly
		// before a posted rebuild has run.
		run();
		if (showInvites && inviteCache != null) {
			new PendingInvitesRunnable(this).run();
		}
	}

	/**
	 * Scrolls the enclosing horizontal scroller to the first selected avatar.
	 */
	public final void scrollToSelectedDevice() {
		LinearLayout avatars = (LinearLayout) findViewById(R.id.llDevices);
		// Does nothing unless the direct parent is a HorizontalScrollView; it stops at the first
		// selected avatar.
		if (getParent() instanceof HorizontalScrollView) {
			for (int i = 0; i < avatars.getChildCount(); i++) {
				if (avatars.getChildAt(i).isSelected()) {
					((HorizontalScrollView) getParent()).smoothScrollTo(avatars.getChildAt(i).getLeft(), 0);
					return;
				}
			}
		}
	}

	/**
	 * Slides the avatars in from below, one after the other.
	 */
	public final void animateDevices() {
		LinearLayout avatars = (LinearLayout) findViewById(R.id.llDevices);
		for (int i = 0; i < avatars.getChildCount(); i++) {
			// Each avatar slides up by the view's height, or by 100 px before layout gives a
			// height. Avatar i starts i × 100 ms late and takes 300 ms, so the fourth avatar (i =
			// 3) finishes at 600 ms.
			TranslateAnimation slideIn = new TranslateAnimation(0, 0, getHeight() > 0 ? getHeight() : 100, 0);
			slideIn.setDuration(300);
			slideIn.setStartOffset(i * 100);
			avatars.getChildAt(i).startAnimation(slideIn);
		}
	}

	/**
	 * Rebuilds the avatars; posted to the UI thread when run from another thread.
	 */
	@Override
	public final void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			if (handler != null) {
				// Runs this same method again on the handler's thread.
				handler.post(this);
			} else {
				post(this);
			}
			// Returns so the off-thread caller never touches views.
			return;
		}
		LinearLayout avatars = (LinearLayout) findViewById(R.id.llDevices);
		// A full rebuild: old avatars and their listeners are dropped.
		avatars.removeAllViews();
		for (Object item : devices) {
			DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(R.layout.device_avatar, avatars, false);
			avatar.setDevice((Device) item, avatarPresets[mode]);
			avatar.setOnClickListener(avatarClickListener);
			avatar.setOnLongClickListener(avatarLongClickListener);
			// Profile listeners are wired only when they have been set.
			if (profileClickListener != null) {
				Device own = ZmApplication.getCurrentDevice();
				// With no current device, every avatar uses the general profile listener.
				boolean isOwn = own != null && own.getDeviceId().equals(((Device) item).getDeviceId());
				avatar.findViewById(R.id.flDeviceAvatar).setOnClickListener(
						new AvatarPictureClickListener(avatar, isOwn ? ownProfileClickListener : profileClickListener));
			}
			avatars.addView(avatar);
		}
		// Needed because freshly inflated avatars start unselected.
		applySelection();
		LinearLayout invites = (LinearLayout) findViewById(R.id.llInvites);
		invites.removeAllViews();
		if (showInvites) {
			for (InviteRecord record : loadPendingInvites()) {
				DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(R.layout.device_avatar, invites, false);
				avatar.setDevice(null, avatarPresets[mode]);
				avatar.setName(record.getName(), avatar.nameStyle);
				avatar.setInviteVisible(true);
				// The record travels with the view in its tag, since the click listener is built
				// without it.
				avatar.setTag(R.id.TAG_ONLINE_ID, record);
				avatar.setOnClickListener(new InviteClickListener(this));
				invites.addView(avatar);
			}
		}
		// The invite container is hidden when it is empty, which is always the case when
		// showInvites is false.
		invites.setVisibility(invites.getChildCount() > 0 ? VISIBLE : GONE);
		View addButton = findViewById(R.id.tvAddDevice);
		// The add button appears only in invite mode and only when a listener is set.
		addButton.setVisibility(showInvites && listClickListener != null ? VISIBLE : GONE);
		addButton.setOnClickListener(listClickListener);
	}

	private void applySelection() {
		LinearLayout avatars = (LinearLayout) findViewById(R.id.llDevices);
		for (int i = 0; i < avatars.getChildCount(); i++) {
			Device device = ((DeviceAvatar) avatars.getChildAt(i)).getDevice();
			boolean selected = selectedDeviceIds.contains(device.getDeviceId())
					|| (selectedDevice != null && device.getDeviceId().equals(selectedDevice.getDeviceId()));
			avatars.getChildAt(i).setSelected(selected);
		}
	}

	/**
	 * The invitations this phone sent, as stored in invitedContactsSlots; the invitation token is
	 * the record's id (the server keys invitations by it) and this device its owner.
	 */
	private List<InviteRecord> loadPendingInvites() {
		List<InviteRecord> records = new ArrayList<InviteRecord>();
		// A missing setting gives an empty list. Malformed JSON prints a trace and keeps the
		// records parsed before the error.
		String stored = SettingsFactory.create(context).getValue("invitedContactsSlots");
		Device own = ZmApplication.getCurrentDevice();
		if (stored == null) {
			return records;
		}
		try {
			JSONArray slots = new JSONArray(stored);
			for (int i = 0; i < slots.length(); i++) {
				JSONObject slot = slots.getJSONObject(i);
				InviteRecord record = new InviteRecord();
				// The null defaults leave fields null when their keys are missing.
				record.setName(slot.optString("destName", null));
				record.setToken(slot.optString("inviteToken", null));
				record.setCode(slot.optString("inviteCode", null));
				record.setType(slot.optString("type", null));
				record.setId(record.getToken());
				// The owner stays null when no current device is known.
				record.setOwnerId(own == null ? null : own.getDeviceId());
				records.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * An invitation the server reports with status "i" was used to sign up, so its device is in
	 * the account now: its pending slot is removed.
	 */
	final void handlePendingInvite(String inviteToken) {
		// inviteToken must not be null. Every slot with that token is dropped; for example, tokens
		// a, b, a with a give [b]. The array is written back even when nothing matched.
		Settings settings = SettingsFactory.create(context);
		String stored = settings.getValue("invitedContactsSlots");
		if (stored == null) {
			return;
		}
		try {
			JSONArray slots = new JSONArray(stored);
			JSONArray kept = new JSONArray();
			for (int i = 0; i < slots.length(); i++) {
				if (!inviteToken.equals(slots.getJSONObject(i).optString("inviteToken"))) {
					kept.put(slots.get(i));
				}
			}
			settings.setValue("invitedContactsSlots", kept.toString());
		} catch (JSONException e) {
			// On malformed JSON, nothing is written and the stored value is unchanged.
			e.printStackTrace();
		}
	}
}
