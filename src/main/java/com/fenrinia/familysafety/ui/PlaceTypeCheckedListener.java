/*
 * Copies the label of the checked place-type button into the place-name field and puts the cursor
 * after it. Only the Home, Office and School buttons do this. Any other id, an unchecked button,
 * or a cleared group (checkedId -1 finds no view) leaves the text alone.
 */
package com.fenrinia.familysafety.ui;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrinia.gpstracker.R;

final class PlaceTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    PlaceTypeCheckedListener(AddProximityAlert proximityAlert, EditText text) {
        this.proximityAlert = proximityAlert;
        this.textField = text;
    }

    final AddProximityAlert proximityAlert;
    final EditText textField;

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) group.findViewById(checkedId);

        if (rb != null && rb.isChecked()) {
            switch (checkedId) {
                case R.id.rbHome:
                    textField.setText(rb.getText().toString());
                    // The cursor goes after the last character, so further typing extends the
                    // copied label.
                    textField.setSelection(textField.getText().length());
                    break;

                case R.id.rbOffice:
                    textField.setText(rb.getText().toString());
                    textField.setSelection(textField.getText().length());
                    break;

                case R.id.rbSchool:
                    textField.setText(rb.getText().toString());
                    textField.setSelection(textField.getText().length());
                    break;

                default:
                    break;
            }
        }
    }
}
