/*
 * Keeps ContactsAdapter's static selection lists in step with a contact row's checkbox. Checking
 * adds the row's item and id. In single selection mode it first empties both lists and unticks the
 * previously ticked box. For display types 40 and 42, an item with several values then opens a
 * dialog listing them: each option goes to EmailOptionClickListener, and cancel or dismiss unticks
 * the box. Unchecking removes the contact by id.
 */
package com.fenrinia.familysafety.adapters;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrinia.familysafety.adapters.items.DeviceItem;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

final class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ContactsAdapter adapter;

	ContactCheckChangeListener(ContactsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Check-change listeners also fire on setChecked calls made from code, so programmatic
		// toggles are logged too.
		AnalyticsHelper.logEvent("clk", "contacts_contactSelected");

		// ContactsAdapter.getView stores the row's DeviceItem as the checkbox tag before this can
		// run.
		DeviceItem di = ((DeviceItem) buttonView.getTag());
		CheckBox cb = (CheckBox) buttonView;
		if (isChecked) {
			// Re-checking a contact that is already selected adds nothing and opens no dialog.
			if (!ContactsAdapter.selectedIds.contains(di.getId())) {

				long id = di.getId();

				if (di != null && cb != null) {
					// single selection mode
					if (adapter.mode == 31) {
						// Single selection: the old pick is dropped first, so after the add below
						// the lists hold just this contact.
						ContactsAdapter.selectedIds.clear();
						ContactsAdapter.selectedItems.clear();

						if (adapter.lastCheckedBox == null) {
							ContactsAdapter.selectedIds.add(id);
							ContactsAdapter.selectedItems.add(di);

							adapter.lastCheckedBox = cb;
						} else {
							// Unticking the old box may re-enter this listener with isChecked
							// false. The lists were cleared above, so that removal finds nothing.
							// A box that is not shown is skipped.
							if (adapter.lastCheckedBox != null && adapter.lastCheckedBox.isShown()) {
								adapter.lastCheckedBox.setChecked(false);
							}

							ContactsAdapter.selectedIds.add(id);
							ContactsAdapter.selectedItems.add(di);

							adapter.lastCheckedBox = cb;
						}

						// For display types 40 and 42, one of the contact's values has to be
						// chosen.
						if (adapter.displayType == 40 || adapter.displayType == 42) {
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
									// The SparseArray key is kept on the option view, and
									// EmailOptionClickListener reads it back to set the selected
									// key.
									tv.setTag(values.keyAt(i));

									tv.setOnClickListener(new EmailOptionClickListener(adapter, di, d));

									layout.addView(tv);
								}

								scrollView.addView(layout);

								d.setView(scrollView, 0, 0, 0, 0);
								d.setInverseBackgroundForced(true);
								d.show();

								// These are attached after show(). Whichever way the dialog
								// closes, the box is unticked.
								d.setOnCancelListener(new CheckBoxUncheckOnCancelListener(adapter, cb));
								d.setOnDismissListener(new CheckBoxUncheckOnDismissListener(adapter, cb));

								// Leaves before onChangeListener. On this path it runs only when
								// EmailOptionClickListener handles a chosen option.
								return;
							} else {
								SparseArray values = di.getValues();
								final int size = values.size();

								// With at most one value and no dialog, the loop selects that
								// value's key. With no values, no key is set.
								for (int i = 0; i < size; i++) {
									int key = values.keyAt(i);
									di.setSelectedKey(key);
								}
							}
						}

						if (adapter.onChangeListener != null) {
							adapter.onChangeListener.run();
						}
					} else {
						// Multiple selection simply appends the contact to both shared lists.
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
