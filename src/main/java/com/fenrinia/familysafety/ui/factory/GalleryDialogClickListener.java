/*
 * Any button closes the dialog the same way, because which is not checked.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

/**
 * Closes the gallery error dialog.
 */
final class GalleryDialogClickListener implements DialogInterface.OnClickListener {
	final ChangePhoto changePhoto;

	GalleryDialogClickListener(ChangePhoto changePhoto) {
		this.changePhoto = changePhoto;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
