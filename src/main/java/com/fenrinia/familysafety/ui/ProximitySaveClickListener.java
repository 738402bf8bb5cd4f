/*
 * Save button of the alert-naming dialog. With a non-empty name, it records the checked place-type
 * label as placeType and saves the alert. An empty name does nothing, and placeType keeps its old
 * value.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class ProximitySaveClickListener implements DialogInterface.OnClickListener {
    ProximitySaveClickListener(AddProximityAlert proximityAlert, EditText text, RadioGroup radioButtons) {
        this.proximityAlert = proximityAlert;
        this.textField = text;
        this.radioGroup = radioButtons;
    }

    final AddProximityAlert proximityAlert;
    final EditText textField;
    final RadioGroup radioGroup;

    public final void onClick(DialogInterface dialog, int which) {
        String alertName = textField.getText().toString();

        if (!TextUtils.isEmpty(alertName)) {
            int count = radioGroup.getChildCount();
            // Each button before the checked one sets placeType to "", and the first checked
            // button overwrites it and ends the loop. With Home, Office and School and School
            // checked, the result is "School"; with none checked it is "". A group with no
            // children leaves placeType unchanged.
            for (int i = 0; i < count; i++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                if (rb != null && rb.isChecked()) {
                    proximityAlert.placeType = rb.getText().toString();
                    break;
                } else
                    proximityAlert.placeType = "";
            }

            proximityAlert.saveAlert(alertName, false);
        }
    }
}
