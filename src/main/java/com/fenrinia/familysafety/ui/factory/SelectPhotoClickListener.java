/*
 * Starts the system image picker from the ChangePhoto's host activity, so the result returns to
 * that activity's onActivityResult.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks a picture from the gallery; the host hands the result (request 102) to handleResult.
 */
final class SelectPhotoClickListener implements View.OnClickListener {
	final ChangePhoto changePhoto;

	SelectPhotoClickListener(ChangePhoto changePhoto) {
		this.changePhoto = changePhoto;
	}

	@Override
	public final void onClick(View view) {
		// Request code 102 sets this result apart from the camera's 101.
		changePhoto.hostActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 102);
	}
}
