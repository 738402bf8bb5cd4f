/*
 * Opens the profile screen for the device behind a timeline card's avatar.
 */
package com.fenrinia.familysafety.timeline;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.MemberItem;
import com.fenrinia.familysafety.ui.ProfileScreen;

final class DeviceAvatarClickListener implements View.OnClickListener {

	final TimelineCardView	card;

	DeviceAvatarClickListener(TimelineCardView timelineCardView) {
		this.card = timelineCardView;
	}

	@Override
	public final void onClick(View v) {
		// The id is read at tap time from the cache entry for the card's current cursorId, so a
		// recycled card opens the row it last showed; isThisDeviceInfo is true when the id matches
		// the timeline's own contact, ignoring case.
		String imageId = ( (MemberItem) TimelineCardView.itemCache
				.get( this.card.cursorId ) ).getMember().getId();
		boolean isThisDevice = this.card.timelineContact.getId()
				.equalsIgnoreCase( imageId );
		Intent intent = new Intent( this.card.appContext, ProfileScreen.class );
		intent.putExtra( "deviceId", imageId );
		intent.putExtra( "isThisDeviceInfo", isThisDevice );
		this.card.mainActivity.startActivity( intent );

	}

}
