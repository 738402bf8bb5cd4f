/*
 * Handles taps on the predefined-message list: copies the chosen text into the input and moves the
 * filled bullet from the previous row to the tapped one. The selected index is kept in the
 * adapter.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenrinia.familysafety.adapters.items.PredefinedMessage;
import com.fenrinia.gpstracker.R;

import java.util.List;

final class PredefItemClickListener implements AdapterView.OnItemClickListener {
	final FamilyMessengerController messenger;
	/**
	 * The list the adapter was built from, so positions match rows.
	 */
	final List items;

	PredefItemClickListener(FamilyMessengerController messenger, List items) {
		this.messenger = messenger;
		this.items = items;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Tapping the row that is already selected does nothing; with no selection yet, only the
		// new bullet is filled.
		if (this.messenger.predefAdapter.getSelectedPosition() == null || this.messenger.predefAdapter
				.getSelectedPosition().intValue() != position) {
			this.messenger.messageInput.setText(((PredefinedMessage) this.items.get(position)).getText());
			ImageView bullet = (ImageView) view.findViewById(R.id.ivBulletMessage);
			bullet.setBackgroundDrawable(this.messenger.context.getResources().getDrawable(R.drawable.radial_dark_selected));
			if (this.messenger.predefAdapter.getSelectedPosition() != null) {
				// getListItemView returns the on-screen row, or a newly built one if that row has
				// scrolled away.
				View previousView = FamilyMessengerController.getListItemView(this.messenger.predefAdapter.getSelectedPosition().intValue(), this.messenger.predefList);
				ImageView previousBullet = (ImageView) previousView.findViewById(R.id.ivBulletMessage);
				previousBullet.setBackgroundDrawable(this.messenger.context.getResources().getDrawable(R.drawable.radial_dark_empty));
			}

			// Stored last so the lookups above still see the previous position.
			this.messenger.predefAdapter.setSelectedPosition(Integer.valueOf(position));
		}
	}
}
