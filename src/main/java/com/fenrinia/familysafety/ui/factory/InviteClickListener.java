/*
 * Opens the details of the invite attached to a tapped view, after registering that invite and the
 * devices list's refresh callback with InviteManager as its record and pending action.
 */
package com.fenrinia.familysafety.ui.factory;

import android.text.TextUtils;
import android.view.View;

import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.actions.InviteRecord;
import com.fenrinia.gpstracker.R;

final class InviteClickListener implements View.OnClickListener {

	final DevicesList devicesList;
	
	InviteClickListener(DevicesList dl) {
		super();
		
		devicesList = dl;
	}
	
	@Override
	public final void onClick(View v) {
		InviteRecord invite = (InviteRecord) v.getTag(R.id.TAG_ONLINE_ID);
		// Taps are ignored silently when the view has no invite tag, or when the invite lacks an
		// id, token or owner id.
		if (invite != null && !TextUtils.isEmpty(invite.getId()) &&
				!TextUtils.isEmpty(invite.getToken()) &&
				!TextUtils.isEmpty(invite.getOwnerId())) {
			InviteManager inviteManager = new InviteManager(devicesList.hostActivity, invite);
			// The invite and callback are set statically before showInviteDetails() runs.
			InviteManager.setRecord(invite);
			InviteManager.setPendingAction(devicesList.refreshCallback);
			inviteManager.showInviteDetails();
		}
	}
	
}
