/*
 * One listener instance serves all the day checkboxes of AddAlertInfo. It ignores the isChecked
 * argument and reads the button's own state instead. Unchecking a day that is not in the
 * collection changes nothing.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Keeps info.selectedDays in step with the checkboxes, keyed by each button's tag text.
 */
final class AlertDayCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AddAlertInfo info;

    AlertDayCheckListener(AddAlertInfo info) {
        this.info = info;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The button's own state is read; a null tag makes toString throw.
        if (buttonView.isChecked()) {
            // add runs on every check, so whether duplicates build up depends on the collection
            // behind selectedDays.
            info.selectedDays.add(buttonView.getTag()
                    .toString());
        } else {
            // The contains check skips removal for a day that was never added.
            if (info.selectedDays.contains(buttonView.getTag()
                    .toString())) {
                info.selectedDays.remove(buttonView.getTag()
                        .toString());
            }
        }
    }
}
