/*
 * Fills call_log_row views from a cursor of call-log rows. Each bind reads five columns by name,
 * formats the number through GeneralHelper, and builds the name, number, time and duration texts.
 * Views are inflated with the constructor's context rather than the one passed in, and autoRequery
 * is false.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

/**
 * One row per call of a device's call log: contact name (or number), number,
 * date and time, and the duration, or "missed" when the call had none.
 */
public final class CallLogAdapter extends CursorAdapter {

	private Context context;

	public CallLogAdapter(Context context, Cursor c) {
		super(context, c, false);
		this.context = context;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(this.context).inflate(R.layout.call_log_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The columns _number, _name, _direction, _duration and _timestamp must all be in the
		// cursor; getColumnIndex returns -1 for a missing one.
		String number = cursor.getString(cursor.getColumnIndex("_number"));
		String name = cursor.getString(cursor.getColumnIndex("_name"));
		String direction = cursor.getString(cursor.getColumnIndex("_direction"));
		int duration = cursor.getInt(cursor.getColumnIndex("_duration"));
		int date = cursor.getInt(cursor.getColumnIndex("_timestamp"));

		// The formatted number doubles as the title when _name is null or empty.
		String formatted = GeneralHelper.formatPhoneNumber(number, this.context);
		((TextView) view.findViewById(R.id.tvCallName)).setText(TextUtils.isEmpty(name) ? formatted : name);
		((TextView) view.findViewById(R.id.tvCallNumber)).setText(formatted);
		((TextView) view.findViewById(R.id.tvCallTime)).setText(GeneralHelper.formatTime(this.context, date, 0)
				+ " " + GeneralHelper.formatTime(this.context, date, 1));

		// Same reading of the direction as the call card: anything but incoming/outcoming is missed.
		int label = R.string.call_log_missed;
		// Matching ignores case, and a null direction matches neither, so it shows as missed.
		if ("incoming".equalsIgnoreCase(direction)) {
			label = R.string.call_log_incoming;
		} else if ("outcoming".equalsIgnoreCase(direction)) {
			label = R.string.call_log_outcoming;
		}
		String detail = this.context.getString(label);
		// A zero or negative duration adds nothing; 3725 splits into 3725/3600 = 1 hour,
		// (3725%3600)/60 = 2 minutes and 3725%60 = 5 seconds, each part passed through
		// padTwoDigits.
		if (duration > 0) {
			detail += " - " + GeneralHelper.padTwoDigits(duration / 3600) + ":"
					+ GeneralHelper.padTwoDigits((duration % 3600) / 60) + ":"
					+ GeneralHelper.padTwoDigits(duration % 60);
		}
		((TextView) view.findViewById(R.id.tvCallDuration)).setText(detail);
	}
}
