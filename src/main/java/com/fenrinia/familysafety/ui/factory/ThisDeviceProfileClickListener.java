package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.ui.ProfileScreen;

final class ThisDeviceProfileClickListener
  implements View.OnClickListener
{
  final MemberAdapter owner;

  ThisDeviceProfileClickListener(MemberAdapter paramMemberAdapter)
  {
    owner = paramMemberAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (owner.context != null)
    {
      // Always opens this device's profile with isThisDeviceInfo true, for a result as avatar taps.
      Device localDevice = DeviceRegistry.getInstance(owner.context).getCurrentDevice();
      Intent localIntent = new Intent(owner.context, ProfileScreen.class);
      localIntent.putExtra("deviceId", localDevice.getDeviceId());
      localIntent.putExtra("isThisDeviceInfo", true);
      if (owner.activity != null)
        owner.activity.startActivityForResult(localIntent, owner.profileRequestCode);
    }
  }
}
