package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrinia.familysafety.adapters.items.UpgradeLineItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;

/**
 * Adapter for the upgrade line list, whose items each carry their own icon
 * and text color.
 */
public final class UpgradeLineAdapter extends ArrayAdapter {
	
	// The context
	Context context;
	// The layout for a row
	static int upgradeRowLayout = R.layout.upgrade_line;
	// Array list of the list items
	ArrayList items = null;

	public UpgradeLineAdapter(Context context, ArrayList menuItems) {
		super(context, upgradeRowLayout, menuItems);
		this.context = context;
		this.items = menuItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		UpgradeViewHolder holder;
		// The context must be an Activity, or the cast throws ClassCastException.
		if(view == null) {
			// Get the layout
			LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
			// Inflate the view
			view = layoutInflater.inflate(upgradeRowLayout, parent, false);
			// Create the holder
			holder = new UpgradeViewHolder();
			final TextView titleView = (TextView) view.findViewById(R.id.tvItem);
			final TextView descriptionView = (TextView) view.findViewById(R.id.tvDescription);
			holder.titleView = titleView;
			holder.descriptionView = descriptionView;
			view.setTag(holder);
		} else {
			holder = (UpgradeViewHolder) view.getTag();
		}
		
		// Get the current item
		UpgradeLineItem currentItem = (UpgradeLineItem) items.get(position);
		
		// The title
		holder.titleView.setText(currentItem.title);
		// Color and icon are set on every bind, since recycled rows keep the previous item's.
		holder.titleView.setTextColor(currentItem.color);
		// The icon
		Drawable leftDrawable = currentItem.icon;
		// setCompoundDrawables draws with the drawable's bounds as they are, so they are fixed
		// here to 30 dp square, e.g. 90 px at density 3. The icon must not be null.
		leftDrawable.setBounds(0, 0, GeneralHelper.dpToPx(30, context), GeneralHelper.dpToPx(30, context));
		holder.titleView.setCompoundDrawables(currentItem.icon, null, null, null);
		// The description
		holder.descriptionView.setText(currentItem.subtitle);
		holder.descriptionView.setTextColor(currentItem.color);
		
		return view;
	}
	
}
