/*
 * Starts the camera app from the ChangePhoto's host activity. Request code 101 sets its result
 * apart from the gallery pick's 102.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Asks the camera for a picture; the host hands the result (request 101) to handleResult.
 */
final class TakePictureClickListener implements View.OnClickListener {
	final ChangePhoto changePhoto;

	TakePictureClickListener(ChangePhoto changePhoto) {
		this.changePhoto = changePhoto;
	}

	@Override
	public final void onClick(View view) {
		// Without EXTRA_OUTPUT, the camera returns only a small thumbnail in the result data.
		changePhoto.hostActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 101);
	}
}
