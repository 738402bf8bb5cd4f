/*
 * Keeps the place-type radio buttons in step with a typed place name. On every text change the
 * text is compared, ignoring case, with each default place name. When a name matches and one of
 * the group's first placeCount children carries that label, that button is checked. Otherwise the
 * group's check is cleared.
 */
package com.fenrinia.familysafety.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

final class PlaceNameTextWatcher implements TextWatcher {
    PlaceNameTextWatcher(AddProximityAlert proximityAlert, ArrayList<String> defaultPlaceNames, int placeCount, RadioGroup rbGroup) {
        this.proximityAlert = proximityAlert;
        this.places = defaultPlaceNames;
        this.placeCount = placeCount;
        this.radioGroup = rbGroup;
    }

    final AddProximityAlert proximityAlert;
    final ArrayList<String> places;
    final int placeCount;
    final RadioGroup radioGroup;

    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
        for (String place : places) {
            if (place.equalsIgnoreCase(s.toString())) {
                // Only the first placeCount children are searched; getChildAt returns null past
                // the last child, and the null check skips it.
                for (int i = 0; i < placeCount; i++) {
                    RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                    if (rb != null && rb.getText().toString().equalsIgnoreCase(place)) {

                        // For example, typing "home" while a button labelled "Home" exists checks
                        // that button and returns at once.
                        if (!rb.isChecked())
                            rb.setChecked(true);
                        return;
                    }
                }
            }
        }

        // Reached when no default name matches, or when the matching name has no button among
        // those searched, e.g. "Gym".
        radioGroup.clearCheck();
    }

    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    public final void afterTextChanged(Editable s) {
    }
}
