/*
 * Shows one non-cancelable alert dialog over the zm_dialog layout, with title and message taken
 * from intent extras. Its OK button goes to ZmDialogFinishClickListener, which gets both the
 * activity and the dialog. Analytics runs from onStart to onStop and logs an open event on each
 * start. Data acquisition is paused on both resume and pause.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

public class ZmDialogActivity extends Activity {

	private Context context;
	/**
	 * Extra keys for the title and message; they are public static so callers can use the same
	 * keys when building the intent.
	 */
	public static String dialogTitle = "title";
	public static String dialogMessage = "message";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.zm_dialog);
		// Title and message are taken from intent extras only when the intent has extras.
		// The static fields are the extra keys, so they are read into locals and stay unchanged.
		String message = null, title = null;
		if (getIntent().getExtras() != null) {
			message = getIntent().getStringExtra(dialogMessage);
			title = getIntent().getStringExtra(dialogTitle);
		}
		try {
			AlertDialog dialog = new AlertDialog.Builder( this).create();
			// Without extras, title and message stay null and the dialog shows with neither.
			dialog.setTitle(title);
			dialog.setCancelable(false);
			dialog.setMessage(message);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new ZmDialogFinishClickListener(this, dialog));
			dialog.show();
		}
		catch (Exception e)
		{

		}


	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.start(this);
		AnalyticsHelper.logEvent("open", "zmDialog_actSelf");
	}

	@Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.stop();
    }

	@Override
	public void onResume() {
		super.onResume();
		ZmApplication.pauseDataAcquisition();
	}

	@Override
	public void onPause() {
		super.onPause();
		ZmApplication.pauseDataAcquisition();
	}

}
