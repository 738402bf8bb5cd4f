/*
 * Records the tag of the radio button just checked as the AddAlertInfo's selected option.
 */
package com.fenrinia.familysafety.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class AddAlertInfoRadioListener implements RadioGroup.OnCheckedChangeListener
{
	final AddAlertInfo	info;

	AddAlertInfoRadioListener( AddAlertInfo info )
	{
		this.info = info;
	}

	@Override
	public final void onCheckedChanged( RadioGroup group, int checkedId )
	{
		// RadioGroup reports -1 when the selection is cleared, and in that case the previous
		// option stays as it was.
		if ( checkedId != -1 )
		{
			RadioButton radioBtn = (RadioButton) group.findViewById( checkedId );
			if ( radioBtn != null )
			{
				info.selectedOption = radioBtn.getTag().toString();
			}
		}
	}
}
