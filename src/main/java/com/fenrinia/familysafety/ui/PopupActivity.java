/*
 * onCreate only resolves the device from the registry. Subclasses set their own content view and
 * then call initHeader, which looks up the header views by id. onPostResume and onPause pair the
 * application's resume and pause of data acquisition.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.gpstracker.R;

/**
 * Base of the screens opened for one family device (intent extra "deviceId"): a header with the
 * device's name and a back button. While shown, the app counts as in the foreground, so the
 * application's resume and pause tasks run for it as for Main's screens.
 */
public class PopupActivity extends Activity {

	/**
	 * Found in onCreate from the deviceId extra; initHeader reads its name, so it must not be null
	 * by then.
	 */
	protected Device selectedDevice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String deviceId = getIntent().getStringExtra("deviceId");
		selectedDevice = DeviceRegistry.getInstance(this).findRecord(deviceId);
	}

	/**
	 * The header of the content view: the device's name as title, and a back button that closes
	 * the screen.
	 */
	protected void initHeader() {
		TextView title = (TextView) findViewById(R.id.tvPopupTitle);
		// A missing title view or a null name leaves the title text as the layout defines it.
		if (title != null && selectedDevice.getName() != null) {
			title.setText(selectedDevice.getName());
		}
		View back = findViewById(R.id.btnPopupBack);
		// Layouts without the back button get no listener.
		if (back != null) {
			back.setOnClickListener(new PopupBackClickListener(this));
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// onPostResume runs after onResume has fully completed, so acquisition resumes only once
		// the screen is resumed.
		ZmApplication.resumeDataAcquisition();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The counterpart of onPostResume, so leaving the screen pauses what its return resumed.
		ZmApplication.pauseDataAcquisition();
	}
}
