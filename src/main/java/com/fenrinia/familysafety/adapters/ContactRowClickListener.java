/*
 * Handles a tap on a whole contact row. It flips the row's checkbox, or keeps it ticked in single
 * selection mode, and then updates ContactsAdapter's shared selection lists. This follows the same
 * steps as ContactCheckChangeListener, including the value choice dialog for display types 40 and
 * 42 when the contact has several values.
 */
package com.fenrinia.familysafety.adapters;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrinia.familysafety.adapters.items.DeviceItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

final class ContactRowClickListener implements View.OnClickListener {
	final ContactsAdapter adapter;

	ContactRowClickListener(ContactsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {

		AnalyticsHelper.logEvent("clk", "contacts_contactSelected");

		// The row's checkbox carries its DeviceItem as the tag, set in ContactsAdapter.getView.
		final CheckBox cb = (CheckBox) v.findViewById(R.id.cbContact);
		final DeviceItem di = (DeviceItem) cb.getTag();
		// In mode 30 the box has ContactCheckChangeListener attached, so this toggle already
		// updates the lists. The id check below then stops a second add or removal.
		if (!cb.isChecked()) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}
		// single selection mode always keeps the tapped row checked
		if (adapter.mode == 31) {
			cb.setChecked(true);
		}

		if (cb.isChecked()) {
			// Re-tapping the current single pick finds its id already selected, so nothing changes
			// and no dialog reopens.
			if (!ContactsAdapter.selectedIds.contains(di.getId())) {
				long id = di.getId();

				if (di != null && cb != null) {
					if (adapter.mode == 31) {
						// Both lists are emptied first so this contact becomes the only selection.
						ContactsAdapter.selectedIds.clear();
						ContactsAdapter.selectedItems.clear();

						if (adapter.lastCheckedBox == null) {
							ContactsAdapter.selectedIds.add(id);
							ContactsAdapter.selectedItems.add(di);
						} else {
							if (adapter.lastCheckedBox != null && adapter.lastCheckedBox.isShown()) {
								// The previous box is unticked when shown, so only one visible row
								// stays ticked.
								adapter.lastCheckedBox.setChecked(false);
							}

							ContactsAdapter.selectedIds.add(id);
							ContactsAdapter.selectedItems.add(di);
						}

						// Recorded before any dialog opens so the next single pick can untick this
						// box.
						adapter.lastCheckedBox = cb;

						if (adapter.displayType == 40 || adapter.displayType == 42) {
							// Example: a contact with two values gives two option rows, each
							// tagged with its SparseArray key. With one value, the key is selected
							// without asking.
							if (di.getValueCount() > 1) {
								final AlertDialog d = new AlertDialog.Builder(adapter.context).create();
								d.setTitle(adapter.context.getString(R.string.choose_email));
								ScrollView scrollView = new ScrollView(adapter.context);
								scrollView.setVerticalScrollBarEnabled(true);

								LinearLayout layout = new LinearLayout(adapter.context);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
								layout.setOrientation(LinearLayout.VERTICAL);
								layout.setLayoutParams(lp);
								layout.setPadding(0, 0, 5, 0);

								SparseArray values = di.getValues();

								// Each option row is 50dp high, converted to pixels for this
								// context.
								final LinearLayout.LayoutParams klp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, GeneralHelper.dpToPx(50, adapter.context));
								final int size = values.size();

								for (int i = 0; i < size; i++) {
									String value = (String) values.get(values.keyAt(i));
									TextView tv = new TextView(adapter.context);
									tv.setBackgroundResource(R.drawable.bg_selector);
									tv.setText(value);
									tv.setLayoutParams(klp);
									tv.setTextSize(20);
									tv.setEllipsize(TextUtils.TruncateAt.END);
									tv.setEms(15);
									tv.setGravity(Gravity.CENTER_VERTICAL);
									tv.setClickable(true);
									tv.setPadding(GeneralHelper.dpToPx(10, adapter.context), 0, 0, 0);
									tv.setTag(values.keyAt(i));

									tv.setOnClickListener(new EmailOptionClickListener(adapter, di, d));

									layout.addView(tv);
								}
								scrollView.addView(layout);
								d.setView(scrollView, 0, 0, 0, 0);
								d.setInverseBackgroundForced(true);
								d.show();

								// Either way the dialog closes, the box is unticked, including
								// after EmailOptionClickListener dismisses it.
								d.setOnCancelListener(new CheckBoxUncheckOnCancelListener(adapter, cb));
								d.setOnDismissListener(new CheckBoxUncheckOnDismissListener(adapter, cb));

								// Skips onChangeListener here. EmailOptionClickListener runs it
								// once a value is chosen.
								return;
							} else {
								// A single value is selected directly. With none, no key is set.
								SparseArray values = di.getValues();
								final int size = values.size();

								for (int i = 0; i < size; i++) {
									int key = values.keyAt(i);
									di.setSelectedKey(key);
								}
							}
						}

						// Tells the owner that the single pick changed.
						if (adapter.onChangeListener != null) {
							adapter.onChangeListener.run();
						}
					} else {
						// In multiple selection, the contact is appended to both shared lists.
						ContactsAdapter.selectedIds.add(id);
						ContactsAdapter.selectedItems.add(di);
					}
				}
			}
		} else {
			// Unticking removes the contact from both lists by id.
			if (ContactsAdapter.selectedIds.contains(di.getId())) {
				ContactsAdapter.removeSelectedById(di.getId());
			}
		}
	}
}
