/*
 * Shows PredefinedMessage items as rows of text. Once a position is selected, that row's bullet is
 * drawn filled and every other row's bullet is drawn empty.
 */
package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrinia.familysafety.adapters.items.PredefinedMessage;
import com.fenrinia.gpstracker.R;

import java.util.List;

public final class PredefinedMessageAdapter extends ArrayAdapter{

	private Context context;
	private int rowLayout;
	private List items;

	/**
	 * Null means no selection; getView then leaves each bullet with the layout's own background.
	 */
	private Integer selectedPosition = null;
	
	public PredefinedMessageAdapter(Context context, List objects) {
		super(context, R.layout.default_status_message_row, objects);
		this.context = context;
		this.rowLayout = R.layout.default_status_message_row;
		this.items = objects;
	}
	
	/**
	 * Inflates a new row on each call, so nothing carries over from a recycled view. The context
	 * passed in must be an Activity for the inflater cast to succeed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view itself
		View view = ((Activity) this.context).getLayoutInflater().inflate(
				this.rowLayout, parent, false);

		// The title
		TextView titleView = (TextView) view
				.findViewById(R.id.tvPredefMessage);

		PredefinedMessage pmsg = (PredefinedMessage) this.items.get(position);

		titleView.setText(pmsg.getText());
		
		if(this.selectedPosition != null) {
			// Switch the radial button
			ImageView bullet = (ImageView) view.findViewById(R.id.ivBulletMessage);
			// The Integer unboxes for the comparison, so a selection of 3 matches only position 3.
			if (this.selectedPosition == position) {
				// Set the selected radial button
				bullet.setBackgroundDrawable(this.context.getResources()
						.getDrawable(R.drawable.radial_dark_selected));
			} else {
				// Set the deselected radial button
				bullet.setBackgroundDrawable(this.context.getResources()
						.getDrawable(R.drawable.radial_dark_empty));
			}
		}
		
		return view;
	}

	public final Integer getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Only stores the value; rows already on screen keep their bullets until the list redraws
	 * them, for example after notifyDataSetChanged.
	 */
	public final void setSelectedPosition(Integer selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
