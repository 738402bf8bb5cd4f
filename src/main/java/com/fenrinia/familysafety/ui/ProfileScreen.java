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
	ProfileImageLoader imageLoader;
	ChangePhoto photoLoader;
	Dialog photoDialog;
	ProgressDialog progressDialog;
	String address;
	Reading locationProvider;
	ProfileInfoHandler handler;
	int resultCode = 10;

	private ImageView photoView;
	private TextView nameView;
	private TextView addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		context = this;
		imageLoader = new ProfileImageLoader(this);
		handler = new ProfileInfoHandler(this);

		String deviceId = getIntent().getStringExtra("deviceId");
		device = DeviceRegistry.getInstance(this).getDevice(deviceId);
		locationProvider = DeviceReadings.getInstance(this).getLastReading(deviceId);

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
		addressView.setText(R.string.profile_loading_address);
		new Thread(new ProfileDeviceInfoTask(this)).start();
	}

	final void updateDeviceInfo(String address) {
		addressView.setText(address);
	}

	final Dialog createPhotoDialog() {
		photoLoader = (ChangePhoto) getLayoutInflater().inflate(R.layout.change_photo, null);
		photoLoader.initPhotoPicker(device, this, photoView);
		return new AlertDialog.Builder(this)
				.setTitle(R.string.profile_change_photo)
				.setView(photoLoader)
				.setPositiveButton(android.R.string.ok, new ProfilePhotoDialogListener(this))
				.setNegativeButton(android.R.string.cancel, new ProfileDialogDismissListener(this))
				.create();
	}

	final void updatePhoto(Bitmap bitmap) {
		photoView.setImageBitmap(bitmap);
	}

	final void updatePhotoOnServer(Bitmap bitmap) {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.profile_saving_photo), true, false);
		new Thread(new ProfileBitmapTask(this, bitmap)).start();
	}

	/**
	 * The camera (101) and the gallery (102) answer the photo dialog's picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (photoLoader != null) {
			photoLoader.handleResult(requestCode, resultCode, data);
		}
	}
}
