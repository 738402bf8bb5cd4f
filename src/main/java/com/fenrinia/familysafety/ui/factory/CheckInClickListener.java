/*
 * Handles the sidebar check-in button. It logs the tap and closes the menu, then builds a
 * LocationAcquirer with the activity-recognition intent. When location is available it requests a
 * fix at once and shows a toast; otherwise it sends the user to the system location settings.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

/**
 * Checks this device in: asks for a location fix now, or opens the location settings when both
 * network and GPS location are off.
 */
final class CheckInClickListener implements View.OnClickListener
{
  final MemberAdapter owner;

  CheckInClickListener(MemberAdapter panel)
  {
    owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    AnalyticsHelper.logEvent("clk", "slidingMenu_checkinNowBtn");
    // The menu is closed before either branch, so the settings screen never opens over an open
    // drawer.
    owner.closeMenu();
    LocationAcquirer acquirer = new LocationAcquirer(owner.context, GeneralHelper.getActivityRecognitionIntent(owner.context));
    if (acquirer.isNetworkOrGpsEnabled())
    {
      acquirer.requestLocationNow();
      Toast.makeText(owner.context, owner.context.getString(R.string.toast_own_checkin_message), Toast.LENGTH_LONG).show();
    }
    else
    {
      // Started from the activity rather than the plain context, which would need
      // FLAG_ACTIVITY_NEW_TASK.
      owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
  }
}
