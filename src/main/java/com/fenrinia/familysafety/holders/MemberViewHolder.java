/*
 * Holds references to one member row's views as public fields, with no logic of its own; whoever
 * inflates the row fills them so later binds can set the views directly.
 */
package com.fenrinia.familysafety.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one family member row: photo, name, last location date and address, the action
 * buttons, the expandable details and the check-in progress.
 */
public final class MemberViewHolder {
	public ImageView photoView;
	public TextView nameView;
	public TextView dateView;
	public TextView addressLabel;
	public Button checkinButton;
	public Button detailsButton;
	public Button historyButton;
	public LinearLayout detailsContainer;
	public View progressView;
	public TextView progressTextView;
}
