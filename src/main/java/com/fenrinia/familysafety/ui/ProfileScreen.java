/*
 * onCreate resolves the device and its last reading from the deviceId extra, then posts
 * ProfileLoadTask on its ProfileInfoHandler so that the work runs after onCreate returns.
 * initViews binds the views and buttons. loadProfile fills them and starts ProfileDeviceInfoTask
 * on a worker thread, and updateDeviceInfo later sets the address text. A new photo comes from the
 * dialog built in createPhotoDialog; updatePhotoOnServer shows a progress dialog and uploads on a
 * new thread through ProfilePhotoUploader.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.fenrinia.familysafety.ui.factory.ChangePhoto;
import com.fenrinia.gpstracker.R;

/**
 * Profile of one family device (extra deviceId; isThisDeviceInfo when it is this phone): photo,
 * name, the address of its last location, call and SMS buttons, its location history (result 10
 * with the deviceId, which Main shows on the map) and a new photo sent to the server.
 */
public class ProfileScreen extends Activity {

	Context context;
	Device device;
	ProfilePhotoUploader photoUploader;
	ChangePhoto photoPicker;
	Dialog photoDialog;
	ProgressDialog progressDialog;
	String address;
	Reading lastReading;
	ProfileInfoHandler handler;
	/**
	 * Inside onActivityResult, the parameter of the same name hides this field.
	 */
	int resultCode = 10;

	/**
	 * Null until initViews runs; loadProfile, updateDeviceInfo and updatePhoto assume it has
	 * already run.
	 */
	private ImageView photoView;
	private TextView nameView;
	private TextView addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		context = this;
		photoUploader = new ProfilePhotoUploader(this);
		handler = new ProfileInfoHandler(this);

		String deviceId = getIntent().getStringExtra("deviceId");
		// Both lookups use the same extra; the device must resolve, because loadProfile and
		// createPhotoDialog use it directly.
		device = DeviceRegistry.getInstance(this).getDevice(deviceId);
		lastReading = DeviceReadings.getInstance(this).getLastReading(deviceId);

		// Posted, so the load task runs on a later pass of the main loop, after onCreate has
		// returned.
		handler.post(new ProfileLoadTask(this));
	}

	final void initViews() {
		photoView = (ImageView) findViewById(R.id.ivProfilePhoto);
		nameView = (TextView) findViewById(R.id.tvProfileName);
		addressView = (TextView) findViewById(R.id.tvProfileAddress);

		photoView.setOnClickListener(new ProfileDialogShowClickListener(this));
		findViewById(R.id.btnProfileCall).setOnClickListener(new ProfileCallClickListener(this));
		findViewById(R.id.btnProfileSms).setOnClickListener(new ProfileSmsClickListener(this));
		findViewById(R.id.btnProfileLocationHistory).setOnClickListener(new LocationHistoryClickListener(this));
	}

	/**
	 * Shows what is known at once; the address is looked up on a worker thread.
	 */
	final void loadProfile() {
		nameView.setText(device.getName());
		photoView.setImageBitmap(device.getAvatarBitmap(this));
		// Placeholder text that stays until updateDeviceInfo replaces it.
		addressView.setText(R.string.profile_loading_address);
		// Each call starts a new thread. The address reaches the screen only through
		// updateDeviceInfo, which touches a view and so must run on the UI thread.
		new Thread(new ProfileDeviceInfoTask(this)).start();
	}

	final void updateDeviceInfo(String address) {
		addressView.setText(address);
	}

	final Dialog createPhotoDialog() {
		// Inflated with no parent, since setView gives it its place. It is kept in photoPicker so
		// that onActivityResult can pass it the camera and gallery results.
		photoPicker = (ChangePhoto) getLayoutInflater().inflate(R.layout.change_photo, null);
		photoPicker.initPhotoPicker(device, this, photoView);
		return new AlertDialog.Builder(this)
				.setTitle(R.string.profile_change_photo)
				.setView(photoPicker)
				.setPositiveButton(android.R.string.ok, new ProfilePhotoDialogListener(this))
				.setNegativeButton(android.R.string.cancel, new ProfileDialogDismissListener(this))
				.create();
	}

	final void updatePhoto(Bitmap bitmap) {
		photoView.setImageBitmap(bitmap);
	}

	final void updatePhotoOnServer(Bitmap bitmap) {
		// The last two arguments make the dialog indeterminate and not cancelable, so it stays up
		// while the upload thread runs.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.profile_saving_photo), true, false);
		// A fresh thread for every upload, as the task's Looper.prepare requires.
		new Thread(new ProfilePhotoUploadTask(this, bitmap)).start();
	}

	/**
	 * The camera (101) and the gallery (102) answer the photo dialog's picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// photoPicker is null until the photo dialog has been created, so results that arrive
		// before then are ignored here.
		if (photoPicker != null) {
			photoPicker.handleResult(requestCode, resultCode, data);
		}
	}
}
