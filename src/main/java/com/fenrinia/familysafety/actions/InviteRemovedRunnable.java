/*
 * Filters the JSON array kept as a string under "invitedContactsSlots" in the shared
 * InviteManager.settings, dropping each slot whose "inviteToken" equals InviteManager.record's
 * token, and saves the rest. Any exception, such as unparsable text or an element that is not a
 * JSON object, jumps to the catch before the write, so the stored slots stay as they were.
 */
package com.fenrinia.familysafety.actions;

import com.fenrinia.familysafety.ui.MapSliderOptimized;
import com.fenrinia.familysafety.ui.MapTimelineFragment;

import org.json.JSONArray;
import org.json.JSONObject;

// Drops the current record's invitation from the stored slots
final class InviteRemovedRunnable implements Runnable {

	final InviteManager manager;

	InviteRemovedRunnable(InviteManager m) {


		this.manager = m;
	}

	/**
	 * Removal success callback. Slots without a token, or with a different token, are kept. A
	 * missing setting is written back as an empty array.
	 */
	@Override
	public final void run() {

		JSONObject jo;
		JSONArray slots;
		JSONArray slotsNew;
		Object inviteToken;

		try {

			String inviteContactsSlots = InviteManager.settings
					.getValue("invitedContactsSlots");

			if (inviteContactsSlots == null) {

				slots = new JSONArray();

			} else {

				slots = new JSONArray(inviteContactsSlots);
			}

			slotsNew = new JSONArray();

			int last = slots.length();

			for (int i = 0; i < last; i++) {

				jo = slots.getJSONObject(i);

				if (jo.has("inviteToken")) {

					inviteToken = jo.get("inviteToken");

					// The record's token is read only for slots that have one; with slots holding
					// "a" and "b" and record token "b", only "a" is written back.
					if (!inviteToken.equals(InviteManager.record.getToken())) {
						slotsNew.put(jo);
					}
				} else {
					slotsNew.put(jo);
				}

			}

			InviteManager.settings
					.setValue("invitedContactsSlots", slotsNew.toString());

			// The pending action and the refresh flags run only after a successful write. Progress
			// is hidden in every case.
			if (InviteManager.pendingAction != null) {
				InviteManager.pendingAction.run();
				// Cleared only after it has run, so each pending action runs at most once.
				InviteManager.pendingAction = null;
			}

			MapTimelineFragment.needsRefresh =  true;
			MapSliderOptimized.needsRefresh = true;
		} catch (Exception e) {
			this.manager.getClass().getName();
		}

		this.manager.hideProgress();

	}
}
