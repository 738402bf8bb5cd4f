/*
 * ArrayAdapter over address items for AddProximityAlert. getView reuses or inflates a row, shows
 * the item's address and tags the text view with the item itself.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrinia.familysafety.adapters.items.AddressItem;
import com.fenrinia.gpstracker.R;

import java.util.List;

/**
 * The rows of the address suggestions; each row's tvDistrictAndCity carries its AddressItem under
 * TAG_ONLINE_ID for PlaceSuggestionClickListener.
 */
final class PlaceSuggestionsAdapter extends ArrayAdapter {

	PlaceSuggestionsAdapter(AddProximityAlert proximityAlert, List addresses) {
		// The raw List is unchecked. getView casts each element to AddressItem, so a list holding
		// any other type throws ClassCastException when the row is shown.
		super(proximityAlert, R.layout.place_suggestion_row, addresses);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflated with a null parent, so the layout_ attributes of the row's root element are
			// not applied.
			row = View.inflate(getContext(), R.layout.place_suggestion_row, null);
		}
		AddressItem item = (AddressItem) getItem(position);
		TextView tv = (TextView) row.findViewById(R.id.tvDistrictAndCity);
		tv.setText(item.address);
		// The tag is set again on every bind, so a recycled row never keeps the item of its
		// earlier position.
		tv.setTag(R.id.TAG_ONLINE_ID, item);
		return row;
	}
}
