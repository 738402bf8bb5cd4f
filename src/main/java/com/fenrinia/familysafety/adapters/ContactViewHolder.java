/*
 * Holds one contact row's views, looked up once at inflation, so ContactsAdapter.getView can
 * rebind recycled rows without searching again.
 */
package com.fenrinia.familysafety.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContactViewHolder {
	RelativeLayout rowLayout;
	TextView nameView;
	TextView descriptionView;
	ImageView avatarView;
	CheckBox checkBox;
	TextView sectionView;
	LinearLayout invitesLayout;
}
