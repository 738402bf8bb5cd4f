/*
 * A timeline card for the empty-timeline entry. It starts expanded and hides the menu controls; on
 * each bind it replaces its avatar with a robot image and shows the entry's card text rendered
 * from HTML.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.timeline.TimelineCard;
import com.fenrinia.familysafety.ui.factory.DeviceAvatar;
import com.fenrinia.gpstracker.R;

public final class EmptyTimelineCard extends TimelineCard {

	@Override
	public final void bindCursor(final Cursor cursor) {
		// The base bind runs first; entry, read below for the card text, is a base-class field.
		super.bindCursor(cursor);
		final LinearLayout llDeviceAvatar = (LinearLayout) this.findViewById(R.id.llDeviceAvatar);
		// Clearing first keeps a recycled card from gaining one more avatar on every bind.
		llDeviceAvatar.removeAllViews();
		final DeviceAvatar deviceAvatar = (DeviceAvatar) layoutInflater.inflate(R.layout.device_avatar, null);
		llDeviceAvatar.addView(deviceAvatar);
		deviceAvatar.setAvatarDrawable(appContext.getResources().getDrawable(R.drawable.ic_robot));

		deviceAvatar.applyStyle(0);
		
		TextView txt = (TextView) this.findViewById(R.id.tvCardText);
		// The text view is optional in the layout; without it the text step is skipped.
		if(txt != null) {
			txt.setText(Html.fromHtml(entry.getCardText()));
		}
	}

	public EmptyTimelineCard(DeviceTimelineAdapter adapter, Context context, Fragment timelineFragment, Device device) {
		super(adapter, context, timelineFragment, device);
		View v = layoutInflater.inflate(R.layout.card_empty_timeline, null);
		this.addView(v);
		
		// Set in the constructor, so the card is already expanded before its first bind.
		this.setExpanded(Boolean.valueOf(true));

		// Hide the controls
		LinearLayout llControls = null;
		// cardMenu may be null. Every child of llControls must be a TextView, or the cast
		// throws.
		if(cardMenu != null) {
			llControls = (LinearLayout) cardMenu.findViewById(R.id.llControls);
		}
		if(llControls != null) {
			final int childCount = llControls.getChildCount();
			if(childCount > 0) {
				for(int i = 0; i < childCount; i++) {
					final TextView child = (TextView) llControls.getChildAt(i);
					child.setVisibility(View.GONE);
				}
			}
		}
	}
	


}
