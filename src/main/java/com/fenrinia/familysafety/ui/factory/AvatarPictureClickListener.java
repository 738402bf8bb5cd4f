/*
 * DevicesList.run builds one of these for each avatar's picture, so the profile listener receives
 * the whole avatar as the clicked view.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

/**
 * A tap on the picture of a sidebar avatar, handed on as a tap on the avatar itself.
 */
final class AvatarPictureClickListener implements View.OnClickListener {

	final DeviceAvatar avatar;
	final View.OnClickListener listener;

	AvatarPictureClickListener(DeviceAvatar avatar, View.OnClickListener listener) {
		this.avatar = avatar;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// Passes the avatar rather than v, which is the inner picture frame that was tapped.
		listener.onClick(avatar);
	}
}
