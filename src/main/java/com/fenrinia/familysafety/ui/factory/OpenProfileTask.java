/*
 * Opens ProfileScreen for the device behind a tapped avatar and flags whether it is this device.
 * It starts the screen for a result with the panel's profile request code.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.ui.ProfileScreen;

final class OpenProfileTask
  implements Runnable
{
  final ProfileAvatarClickListener listener;
  final View view;

  OpenProfileTask(ProfileAvatarClickListener listener, View view)
  {
    this.listener = listener;
    this.view = view;
  }

  @Override
  public final void run()
  {
    // The tapped view must be a DeviceAvatar.
    Device device = ((DeviceAvatar)view).getDevice();
    // owner.currentDevice must be set, and the constructor sets it only when a drawer layout is
    // given; contentEquals compares the two ids character by character.
    Boolean isThisDevice = listener.owner.currentDevice.getDeviceId().contentEquals(device.getDeviceId());
    Intent intent = new Intent(listener.owner.context, ProfileScreen.class);
    intent.putExtra("deviceId", device.getDeviceId());
    intent.putExtra("isThisDeviceInfo", isThisDevice);
    if (listener.owner.activity != null)
      listener.owner.activity.startActivityForResult(intent, listener.owner.profileRequestCode);
  }
}
