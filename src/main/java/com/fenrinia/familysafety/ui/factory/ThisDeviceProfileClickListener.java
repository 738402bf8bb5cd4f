/*
 * Opens ProfileScreen for the registry's current device, marked as this device, and starts it for
 * a result with the panel's profile request code.
 */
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

  ThisDeviceProfileClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    if (owner.context != null)
    {
      // Always opens this device's profile with isThisDeviceInfo true, for a result as avatar taps.
      Device device = DeviceRegistry.getInstance(owner.context).getCurrentDevice();
      Intent intent = new Intent(owner.context, ProfileScreen.class);
      intent.putExtra("deviceId", device.getDeviceId());
      intent.putExtra("isThisDeviceInfo", true);
      if (owner.activity != null)
        owner.activity.startActivityForResult(intent, owner.profileRequestCode);
    }
  }
}
