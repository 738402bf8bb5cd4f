/*
 * Narrows ContactsAdapter's rows to contacts whose name starts with the typed text, ignoring case.
 * performFiltering reads the full allItems list under the adapter's lock and returns either that
 * list itself or a new list of matches. publishResults then empties the adapter and re-adds the
 * result items one by one.
 */
package com.fenrinia.familysafety.adapters;

import android.widget.Filter;

import com.fenrinia.familysafety.adapters.items.DeviceItem;

import java.util.ArrayList;

final class ContactFilter extends Filter {
	final ContactsAdapter adapter;

	ContactFilter(ContactsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence prefix) {
		// Initiate our results object
		FilterResults results = new FilterResults();

		// Without a prefix, all items are shown
		if (prefix == null || prefix.length() == 0) {

			synchronized (adapter.lock) {
				// allItems is handed over as is. The adapter's clear() empties the separate list
				// passed to its constructor, so this list survives the rebuild.
				results.values = adapter.allItems;
				results.count = adapter.allItems.size();
			}
		} else {
			// Create the search case array
			synchronized (adapter.lock) {
				// Example: the prefix "An" matches "anna" and "Andrew" but not "Joan", because the
				// test is startsWith on lowercased names.
				final String searchStrLowerCase = prefix.toString().toLowerCase();

				ArrayList<DeviceItem> matchValues = new ArrayList<DeviceItem>();

				ArrayList<DeviceItem> dataItems = new ArrayList<DeviceItem>();
				// The loop runs over a snapshot copy of allItems.
				dataItems.addAll(adapter.allItems);
				int count = dataItems.size();

				for (int i = 0; i < count; i++) {
					DeviceItem dataItem = dataItems.get(i);
					String nameLowerCase = dataItem.getName().toLowerCase();

					// Compare item in original list if it starts with specified prefix
					if (nameLowerCase.startsWith(searchStrLowerCase)) {
						matchValues.add(dataItem);
					}
				}

				// Set and return
				results.values = matchValues;
				results.count = matchValues.size();
			}
		}

		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		synchronized (adapter.lock) {
			ArrayList<DeviceItem> items = (ArrayList<DeviceItem>) results.values;
			// Notifies before rebuilding. With notifyOnChange left at its default, ArrayAdapter's
			// clear and add also notify on their own for every change.
			adapter.notifyDataSetChanged();
			adapter.clear();
			for (DeviceItem data : items) {
				adapter.add(data);
			}
		}
	}
}
