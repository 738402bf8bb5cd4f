/*
 * Records which of a contact's values was picked, using the SparseArray key stored as the option's
 * tag. It then closes the dialog and notifies the adapter's onChangeListener.
 */
package com.fenrinia.familysafety.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.fenrinia.familysafety.adapters.items.DeviceItem;

final class EmailOptionClickListener implements View.OnClickListener {
	final ContactsAdapter adapter;
	final DeviceItem item;
	final AlertDialog dialog;

	EmailOptionClickListener(ContactsAdapter adapter, DeviceItem item, AlertDialog dialog) {
		this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Integer val = (Integer) v.getTag();
		item.setSelectedKey(val);
		dialog.dismiss();

		if (adapter.onChangeListener != null) {
			adapter.onChangeListener.run();
		}
	}
}
