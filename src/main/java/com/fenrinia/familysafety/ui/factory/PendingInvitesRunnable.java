/*
 * Parses the cached invite JSON, passes the key of each invite whose status is "i" to the devices
 * list, then flags the map timeline and slider for refresh and runs the refresh callback.
 */
package com.fenrinia.familysafety.ui.factory;

import com.fenrinia.familysafety.ui.MapSliderOptimized;
import com.fenrinia.familysafety.ui.MapTimelineFragment;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the stored invites and handles those with status "i".
 */
final class PendingInvitesRunnable implements Runnable {

	final DevicesList devicesList;
	
	PendingInvitesRunnable(DevicesList dl) {
		super();
		
		devicesList = dl;
	}
	
	@Override
	public final void run() {
		String inviteStr = devicesList.inviteCache.getJson();
		// A null or empty cache skips everything, including the refresh flags and the callback.
		if (inviteStr != null && inviteStr.length() > 0) {
			try {
				JSONObject inviteJSON = new JSONObject(inviteStr);
				JSONObject invitesObj = null;
				// A missing "invites" object gives an empty loop rather than an exception.
				if (inviteJSON.has("invites")) {
					invitesObj = inviteJSON.getJSONObject("invites");
				} else {
					invitesObj = new JSONObject();
				}
				@SuppressWarnings("unchecked")
				Iterator<String> keysIter = invitesObj.keys();
				while(keysIter.hasNext()){
					String key = keysIter.next();
					JSONObject objInvite = invitesObj.getJSONObject(key);
					
					if (objInvite.has("status") && objInvite.getString("status").equals("i")) {
						devicesList.handlePendingInvite(key);
					}
				}
			}
			catch (JSONException e) {
				// A parse error ends the loop partway, but the refresh below still runs.
				e.printStackTrace();
			}
			MapTimelineFragment.needsRefresh = true;
			MapSliderOptimized.needsRefresh = true;
			if (devicesList.refreshCallback != null) {
				devicesList.refreshCallback.run();
			}
		}
	}
	
}
