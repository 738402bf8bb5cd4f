/*
 * Holds the five child views of one timeline item. They are looked up once when the item is
 * inflated and kept in the view's tag, so getView can rebind without searching again.
 */
package com.fenrinia.familysafety.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrinia.gpstracker.R;

final class ReadingViewHolder {
	View leftSpace;
	View rightSpace;
	TextView titleView;
	ImageView statusIcon;
	LinearLayout statusLayout;

	ReadingViewHolder(View view) {
		this.leftSpace = view.findViewById(R.id.vSpaceLeft);
		this.rightSpace = view.findViewById(R.id.vSpaceRight);
		this.titleView = (TextView) view.findViewById(R.id.tvReadingTitle);
		this.statusIcon = (ImageView) view.findViewById(R.id.ivHasReading);
		this.statusLayout = (LinearLayout) view.findViewById(R.id.llHasReading);
	}

}
