/*
 * Shows a screen with one wipe button that opens a confirmation dialog. Confirming starts a worker
 * thread, which uploads a one-entry "wipe" array holding the selected device's id and then shows a
 * sent or failed message on the UI thread. The activity is the view listener, the dialog listener
 * and the thread body at once, so the steps always run in order: button, then confirm dialog, then
 * upload.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.gpstracker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the selected device's data to be erased: once confirmed, a wipe request for the device
 * is stored on the server, where the device finds it on its next sync.
 */
public class Wipe extends PopupActivity implements View.OnClickListener, DialogInterface.OnClickListener, Runnable {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wipe);
		initHeader();
		findViewById(R.id.btnWipeDevice).setOnClickListener(this);
	}

	public void onClick(View view) {
		new AlertDialog.Builder(this).setMessage(R.string.wipe_confirm).setPositiveButton(R.string.wipe, this)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Only the positive button gets this listener, because cancel passes null, so which needs no
	 * check. The upload runs on a new thread so it does not block the UI thread.
	 */
	public void onClick(DialogInterface dialog, int which) {
		new Thread(this).start();
	}

	/** Sends the request off the UI thread and tells the outcome. */
	public void run() {
		int result = R.string.wipe_request_sent;
		try {
			// A DAO failure and a JSON building error both end in the same failed message.
			SyncFactory.upload(this, "wipe", new JSONArray().put(new JSONObject().put("deviceId", selectedDevice.getDeviceId())));
		} catch (DaoException e) {
			result = R.string.wipe_request_failed;
		} catch (JSONException e) {
			result = R.string.wipe_request_failed;
		}
		// Copied into a final local because the anonymous Runnable can capture only final locals.
		final int message = result;
		// The result dialog is shown from the UI thread, because views cannot be touched from this
		// worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(Wipe.this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
