/*
 * Dialog button handler that checks the device checkbox in every row of a layout, then tells the
 * AddAlertInfo that its device selection changed.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fenrinia.gpstracker.R;

final class AddAlertInfoSelectAllListener implements DialogInterface.OnClickListener
{
	final AddAlertInfo		info;
	final LinearLayout	layout;

	AddAlertInfoSelectAllListener( AddAlertInfo info, LinearLayout layout )
	{
		this.info = info;
		this.layout = layout;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		int count = layout.getChildCount();
		View row;

		for ( int i = 0; i < count; i++ )
		{
			row = layout.getChildAt( i );
			// Each row must hold a view with id cbDevice, and the cast assumes that view is a
			// CheckBox.
			View cb = row.findViewById( R.id.cbDevice );
			( (CheckBox) cb ).setChecked( true );
		}
		info.onDevicesChanged();
	}
}
