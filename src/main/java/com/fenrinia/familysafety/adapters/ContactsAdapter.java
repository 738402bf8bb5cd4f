/*
 * Lists contacts as DeviceItem rows, each with a name, a phone or e-mail description, a photo and
 * a checkbox, and tracks which contacts are selected. The selection lives in static lists shared
 * with the click and check listeners. Each new adapter resets those lists in its constructor.
 * getView binds rows and attaches ContactRowClickListener, plus ContactCheckChangeListener in mode
 * 30. getContactFilter narrows the shown list by name through ContactFilter, which searches
 * allItems, a copy made at construction.
 */
package com.fenrinia.familysafety.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrinia.familysafety.adapters.items.DeviceItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

public final class ContactsAdapter extends ArrayAdapter {
	private static int layoutRes = R.layout.contact_line;
	/**
	 * Static, so every instance and the listener classes share it. It is cleared when an adapter
	 * is built and refilled by getView as preselected rows are bound.
	 */
	public static ArrayList selectedItems = new ArrayList();
	/**
	 * Assigned in the constructor: the caller's own list when it is non-empty, otherwise a new
	 * one.
	 */
	public static List selectedIds = null;

	public static boolean showSections = true;

	private ArrayList items = null;
	/**
	 * An unfiltered copy that ContactFilter searches. items is the list the adapter actually shows
	 * and rebuilds.
	 */
	ArrayList allItems = new ArrayList();

	/**
	 * Held while items or allItems are read, and by ContactFilter during filtering and publishing.
	 */
	final Object lock = new Object();

	// 30: checkboxes with multiple selection, 31: single selection
	int mode = 30;
	// 41: phone number description, 40: e-mail description
	int displayType = 41;

	private ContactFilter filter;

	private Bitmap defaultAvatar;

	/**
	 * The box ticked last in single selection mode. It is unticked when another contact is picked.
	 */
	CheckBox lastCheckedBox = null;
	Context context;
	/**
	 * Runs when the single pick changes, including after a value is chosen in the dialog.
	 */
	Runnable onChangeListener;

	public ContactsAdapter(Context context, int mode, int displayType, Runnable onChangeListener, ArrayList items, List selectedIds) {
		super(context, layoutRes, items);
		this.context = context;
		this.items = items;
		this.mode = mode;
		this.displayType = displayType;
		this.onChangeListener = onChangeListener;

		defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_device);
		// The copy is taken here so that filtering always starts from the full list, even after
		// items has been narrowed.
		copyAllItems(items);

		// Drops any selection left by a previous adapter.
		selectedItems.clear();

		// A non-empty list becomes the shared list itself, not a copy, so the caller's list
		// changes with later picks. An empty one is replaced by a new list.
		if (selectedIds.size() > 0) {
			ContactsAdapter.selectedIds = selectedIds;
		} else {
			ContactsAdapter.selectedIds = new ArrayList();
		}
	}

	private void copyAllItems(ArrayList items) {
		allItems.clear();
		for (DeviceItem di : (ArrayList<DeviceItem>) items) {
			allItems.add(di);
		}
	}

	@Override
	public final int getCount() {
		// Reads items under the same lock that ContactFilter holds while rebuilding the list.
		synchronized (lock) {
			return items != null ? items.size() : 0;
		}
	}

	private DeviceItem getItemAt(int position) {
		synchronized (lock) {
			return items != null ? (DeviceItem) items.get(position) : null;
		}
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		View view;

		// Only a new row is inflated and its views cached. A recycled row reuses the holder kept
		// in its tag.
		if (convertView == null) {
			holder = new ContactViewHolder();

			// The cast requires the adapter's context to be an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(layoutRes, parent, false);

			holder.rowLayout = (RelativeLayout) view.findViewById(R.id.rlContactLine);
			holder.nameView = (TextView) view.findViewById(R.id.tvName);
			holder.descriptionView = (TextView) view.findViewById(R.id.tvDescription);
			holder.avatarView = (ImageView) view.findViewById(R.id.ivContactAvatar);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cbContact);
			holder.sectionView = (TextView) view.findViewById(R.id.tvSectionStarred);
			holder.invitesLayout = (LinearLayout) view.findViewById(R.id.llDescriptionInvites);

			view.setTag(holder);
		} else {
			view = convertView;
		}

		holder = (ContactViewHolder) view.getTag();

		// Positions index items, which follows the current filter result.
		DeviceItem di = (DeviceItem) items.get(position);

		holder.nameView.setText(di.getName());

		if (showSections) {
			// A group's header goes on its first row in the list as it is now: the list's first row,
			// or one whose group differs from the row above.
			boolean firstOfGroup = position == 0 || ((DeviceItem) items.get(position - 1)).isVisible() != di.isVisible();

			// Visible items form the recommended group and the rest form plain contacts. Example:
			// visibilities true, true, false put the recommended header on row 0 and the contacts
			// header on row 2.
			if (di.isVisible()) {
				holder.sectionView.setText(context.getString(R.string.recommended_contacts));
			} else {
				holder.sectionView.setText(context.getString(R.string.contacts));
			}
			holder.sectionView.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
		} else {
			holder.sectionView.setVisibility(View.GONE);
		}

		if (displayType == 41) {
			holder.descriptionView.setText(GeneralHelper.formatPhoneNumber(di.getAddress(), context));
		} else if (displayType == 40) {
			int total = di.getValueCount();
			String val = "";

			// Example: three values show total_emails_contact with |total| replaced by 3. One
			// value shows that value itself, and none shows an empty line.
			if (total > 1) {
				val = context.getString(R.string.total_emails_contact).replace("|total|", total + "");
			} else {
				if (di.getValues() != null) {
					SparseArray values = di.getValues();
					int size = values.size();

					// The loop keeps the last value it reads, which with a single value is that
					// value.
					for (int i = 0; i < size; i++) {
						val = di.getValue(values.keyAt(i));
					}
				}
			}

			holder.descriptionView.setText(val);
		} else {
			// Other display types hide both the description and the invites area.
			holder.descriptionView.setVisibility(View.GONE);
			holder.invitesLayout.setVisibility(View.GONE);
		}

		// Set before setChecked below, so any listener fired by it reads this row's item.
		holder.checkBox.setTag(di);

		// Preselected ids are ticked here, and their items are added to selectedItems the first
		// time their rows are bound. A preselection reaches selectedItems only as rows appear.
		if (selectedIds != null && selectedIds.contains(di.getId())) {
			holder.checkBox.setChecked(true);
			if (!selectedItems.contains(di)) {
				selectedItems.add(di);
			}
		} else {
			// A recycled row may still hold an earlier listener. It sees this row's item, whose
			// state already matches the lists, so it changes nothing.
			holder.checkBox.setChecked(false);
		}

		// The photo lookup runs once per item. A contact without a photo gets the shared default
		// bitmap cached, so later binds skip the lookup.
		if (di.getPhoto() == null) {
			Bitmap photo = GeneralHelper.loadContactPhotoById(context.getContentResolver(), di.getId());

			if (photo != null) {
				di.setPhoto(photo);
				holder.avatarView.setImageBitmap(photo);
			} else {
				di.setPhoto(defaultAvatar);
				holder.avatarView.setImageBitmap(defaultAvatar);
			}
		} else {
			holder.avatarView.setImageBitmap(di.getPhoto());
		}

		// Only mode 30 shows the checkbox and listens to it. Other modes rely on the row click.
		if (mode == 30) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setOnCheckedChangeListener(new ContactCheckChangeListener(this));
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		holder.rowLayout.setOnClickListener(new ContactRowClickListener(this));

		return view;
	}

	static void removeSelectedById(long id) {
		if (selectedItems != null && selectedItems.size() > 0) {
			// Removes the id from selectedIds, then every item with that id from selectedItems,
			// walking from the end. When selectedItems is empty, both steps are skipped and the id
			// stays.
			selectedIds.remove(id);

			// Walk backwards so removals don't shift the indexes still to visit
			for (int i = selectedItems.size() - 1; i >= 0; i--) {
				DeviceItem item = (DeviceItem) selectedItems.get(i);

				if (item.getId() == id) {
					selectedItems.remove(i);
				}
			}
		}
	}

	/**
	 * The picked contact in single selection mode (the first selected one), or null.
	 */
	public final DeviceItem getSelected() {
		return selectedItems.isEmpty() ? null : (DeviceItem) selectedItems.get(0);
	}

	public final Filter getContactFilter() {
		// Created on first use and then reused for every search.
		if (filter == null) {
			filter = new ContactFilter(this);
		}

		return filter;
	}
}
