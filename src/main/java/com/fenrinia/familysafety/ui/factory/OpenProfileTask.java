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

  OpenProfileTask(ProfileAvatarClickListener paramProfileAvatarClickListener, View paramView)
  {
    listener = paramProfileAvatarClickListener;
    view = paramView;
  }

  @Override
  public final void run()
  {
    // The view must be a DeviceAvatar; any other view throws ClassCastException here.
    Device localDevice = ((DeviceAvatar)view).getDevice();
    // isThisDeviceInfo is true when the tapped avatar's device id matches the current device's id.
    Boolean localBoolean = listener.owner.currentDevice.getDeviceId().contentEquals(localDevice.getDeviceId());
    Intent localIntent = new Intent(listener.owner.context, ProfileScreen.class);
    localIntent.putExtra("deviceId", localDevice.getDeviceId());
    localIntent.putExtra("isThisDeviceInfo", localBoolean);
    if (listener.owner.activity != null)
      listener.owner.activity.startActivityForResult(localIntent, listener.owner.profileRequestCode);
  }
}
