/*
 * Edits the one stored alert of the SMS words type. prepareView loads its words and device ids
 * into dirtyWords and selectedDeviceIds, and updateView shows the device selector and the word
 * list. refreshWords stores through persistWords whenever the combined state differs from
 * savedState. Each store saves the alert locally with sync status 0 and starts a
 * DirtyWordsSyncRunnable thread. While the view exists, ZmApplication's saved and failed tasks
 * both run a DirtyWordsAlertRunnable. The adapter gets a DirtyWordsRefreshRunnable and works on
 * the same dirtyWords list.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.adapters.DirtyWordsAdapter;
import com.fenrinia.familysafety.adapters.items.DirtyWordItem;
import com.fenrinia.familysafety.general.Constants;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.factory.DevicesList;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * The SMS words alert: the words an SMS on the chosen (Android) devices is checked for. Adding a
 * word needs a running trial or a paid account; every change is stored and synced.
 */
public class DirtyWordsAlertScreen extends Fragment {

	Context context;
	View rootView;
	EditText wordInput;
	/**
	 * The same list object is given to the adapter, so it is cleared and filled in place and never
	 * replaced.
	 */
	ArrayList dirtyWords = new ArrayList();
	DeviceRegistrar registrar;
	List<String> selectedDeviceIds = new ArrayList<String>();
	DevicesList deviceSelector;
	DirtyWordsAdapter wordsAdapter;
	ListView wordsList;
	ProgressDialog progressDialog;
	AlertRecord alert;
	/**
	 * Words and devices as last stored.
	 */
	String savedState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		registrar = new DeviceRegistrar(context.getApplicationContext());
		rootView = inflater.inflate(R.layout.dirty_words_alert, container, false);
		wordsAdapter = new DirtyWordsAdapter(context, dirtyWords, new DirtyWordsRefreshRunnable(this));
		wordsList = (ListView) rootView.findViewById(R.id.lvWords);
		wordsList.setAdapter(wordsAdapter);
		rootView.findViewById(R.id.btnAddWord).setOnClickListener(new DirtyWordsAlertClickListener(this));
		prepareView();
		// prepareView sets savedState before updateView reaches refreshWords, so opening the
		// screen alone stores nothing.
		updateView();
		// The account's words may have changed on another phone: shown again once synced.
		progressDialog = ProgressDialog.show(context, null, context.getString(R.string.dirty_words_loading));
		ZmApplication.setAlertSavedTask(new DirtyWordsAlertRunnable(this));
		// The same runnable handles a save and a failure; both tasks are cleared in onDestroyView
		// so they no longer reach this fragment.
		ZmApplication.setAlertFailedTask(new DirtyWordsAlertRunnable(this));
		new Thread(new DirtyWordsSyncRunnable(this)).start();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ZmApplication.setAlertSavedTask(null);
		ZmApplication.setAlertFailedTask(null);
		dismissProgressDialog(this);
	}

	/**
	 * Reads the stored alert's words and devices; without devices, every Android device is chosen.
	 */
	void prepareView() {
		List<AlertRecord> stored = AlertDaoProvider.getInstance(context).getAlerts(Constants.DIRTY_WORDS_ALERT_TYPE);
		// With no stored alert, a new AlertRecord is used, which persistWords sets up on its first
		// store.
		alert = stored.isEmpty() ? new AlertRecord() : stored.get(0);
		dirtyWords.clear();
		JSONArray words = alert.getWords();
		// A null words array leaves the list empty.
		for (int i = 0; words != null && i < words.length(); i++) {
			DirtyWordItem item = new DirtyWordItem();
			item.setWord(words.optString(i));
			dirtyWords.add(item);
		}
		selectedDeviceIds = new ArrayList<String>();
		JSONArray ids = alert.getDevices();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			selectedDeviceIds.add(ids.optString(i));
		}
		if (selectedDeviceIds.isEmpty()) {
			for (Device device : DeviceRegistry.getAccountSession(context).getDevices()) {
				// Devices whose OS matches any entry of Constants.osVersions, ignoring case, are
				// left out of the default choice.
				if (!GeneralHelper.containsIgnoreCase(device.getOs(), Constants.osVersions)) {
					selectedDeviceIds.add(device.getDeviceId());
				}
			}
		}
		savedState = state();
	}

	void updateView() {
		// The selector is inflated and added to the scroll view only once; later calls reuse it.
		if (deviceSelector == null) {
			deviceSelector = (DevicesList) LayoutInflater.from(context).inflate(R.layout.devices_list, null);
			((HorizontalScrollView) rootView.findViewById(R.id.svListDevices)).addView(deviceSelector);
		}
		deviceSelector.setAvatarClickListener(new DirtyWordsDeviceClickListener(this));
		deviceSelector.setDevices(DeviceRegistry.getAccountSession(context).getDevices(), false, 1);
		deviceSelector.setSelectedDevices(selectedDeviceIds);
		refreshWords();
	}

	/**
	 * Redraws the words; words or devices changed since they were stored are stored.
	 */
	void refreshWords() {
		wordsAdapter.notifyDataSetChanged();
		rootView.findViewById(R.id.tvNoWords).setVisibility(dirtyWords.isEmpty() ? View.VISIBLE : View.GONE);
		// For example, devices [a, b] with the words "x" and "y" give "[a, b]|x|y". Any added,
		// removed or reordered word or device changes this string and triggers a store.
		if (!state().equals(savedState)) {
			persistWords();
		}
	}

	private String state() {
		StringBuilder state = new StringBuilder(selectedDeviceIds.toString());
		for (Object item : dirtyWords) {
			state.append('|').append(((DirtyWordItem) item).getWord());
		}
		return state.toString();
	}

	/**
	 * Stores the words for the chosen devices and sends them to the server on a worker thread.
	 */
	void persistWords() {
		String now = "" + TimeUtils.toTimestamp(Calendar.getInstance());
		// Only an alert that has not been stored yet is set up with its type, creation time and
		// name.
		if (alert.getId() <= 0) {
			alert.setUpNew(Constants.DIRTY_WORDS_ALERT_TYPE, now);
			alert.setName(context.getString(R.string.dirty_words_alert_name));
		}
		JSONArray words = new JSONArray();
		for (Object item : dirtyWords) {
			words.put(((DirtyWordItem) item).getWord());
		}
		JSONArray ids = new JSONArray();
		for (String id : selectedDeviceIds) {
			ids.put(id);
		}
		alert.setWords(words);
		alert.setDevices(ids);
		alert.setLastUpdate(now);
		// The sync status is reset to 0 before saving, and the sync thread started below then
		// sends the alert.
		alert.setSyncStatus(0);
		AlertDaoProvider.getInstance(context).saveAlert(alert, true);
		// Taken before the sync starts, so a refresh during the sync does not store the same state
		// again.
		savedState = state();
		new Thread(new DirtyWordsSyncRunnable(this)).start();
	}

	void onWordAdded() {
		wordInput.setText("");
		// The newest word is shown first.
		wordsList.setSelection(0);
	}

	/**
	 * The add-word dialog.
	 */
	void openAlertSettings() {
		wordInput = new EditText(context);
		wordInput.setSingleLine(true);
		wordInput.setHint(R.string.dirty_words_hint);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dirty_words_add);
		builder.setView(wordInput);
		builder.setPositiveButton(R.string.ok, new AddDirtyWordListener(this));
		builder.setNegativeButton(R.string.cancel, new DirtyWordsDismissListener(this));
		AlertDialog dialog = builder.create();
		// The focus listener gets the dialog, so it can act on the dialog when the input gains
		// focus.
		wordInput.setOnFocusChangeListener(new DialogFocusListener(this, dialog));
		dialog.show();
		// Focus is requested after show, so the listener's dialog is already on screen.
		wordInput.requestFocus();
	}

	void showSelectDeviceWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.proximity_select_device);
		builder.setPositiveButton(R.string.ok, new DirtyWordsDismissListener(this));
		builder.show();
	}

	static void dismissProgressDialog(DirtyWordsAlertScreen screen) {
		// Called from onDestroyView as well, so a dialog that is already closed or was never made
		// is left alone.
		if (screen.progressDialog != null && screen.progressDialog.isShowing()) {
			screen.progressDialog.dismiss();
		}
	}
}
