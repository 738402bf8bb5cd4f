package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Keeps info.selectedTags in step with the checkboxes, keyed by each button's tag text.
 */
final class AlertCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AddAlertInfo info;

    AlertCheckChangeListener(AddAlertInfo info) {
        this.info = info;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The button's own state is read; a null tag makes toString throw.
        if (buttonView.isChecked()) {
            // add runs on every check, so whether duplicates build up depends on the collection
            // behind selectedTags.
            info.selectedTags.add(buttonView.getTag()
                    .toString());
        } else {
            if (info.selectedTags.contains(buttonView.getTag()
                    .toString())) {
                info.selectedTags.remove(buttonView.getTag()
                        .toString());
            }
        }
    }
}
