/*
 * Fills alerts_row views from AlertItems. A recycled row is reused when the list offers one, and
 * every field is set again so nothing from the earlier item is left behind.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrinia.gpstracker.R;

import java.util.List;

/**
 * Rows of AlertsScreen: in/out icon, name, type label with the action, place, devices, and days
 * with the time range.
 */
final class AlertsAdapter extends ArrayAdapter<AlertItem> {

	AlertsAdapter(Context context, List<AlertItem> items) {
		super(context, R.layout.alerts_row, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.alerts_row, parent, false);
		AlertItem item = getItem(position);
		((ImageView) row.findViewById(R.id.ivAlertType)).setImageResource(item.iconRes);
		((TextView) row.findViewById(R.id.tvAlertName)).setText(item.name);
		((TextView) row.findViewById(R.id.tvAlertType)).setText(TextUtils.isEmpty(item.action) ? item.typeLabel
				: item.typeLabel + " - " + item.action);
		((TextView) row.findViewById(R.id.tvAlertPlace)).setText(item.place);
		((TextView) row.findViewById(R.id.tvAlertDevices)).setText(item.deviceNames);
		((TextView) row.findViewById(R.id.tvAlertDays)).setText(item.daysAndTime);
		return row;
	}
}
