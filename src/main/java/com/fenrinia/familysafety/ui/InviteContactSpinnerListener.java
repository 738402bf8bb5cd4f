/*
 * Keeps the invite screen's chosen contact in step with its spinner, and greys out the title while
 * the placeholder row is selected.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrinia.gpstracker.R;

final class InviteContactSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SendInviteContactScreen screen;

    InviteContactSpinnerListener(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.tvTitleSpinner);
        // Position 0 is the placeholder row. It counts as no contact, so selectedContact becomes
        // null and the title text turns translucent grey.
        if (position == 0) {
            tv.setTextColor(screen.context.getResources()
                    .getColor(R.color.grey_translucent));
            screen.selectedContact = null;
        } else {
            tv.setTextColor(screen.context.getResources()
                    .getColor(R.color.grey));
            // Every other row must hold a String item, because the cast fails for any other type.
            // For example, selecting position 2 stores the third entry.
            screen.selectedContact = (String) parent.getItemAtPosition(position);
        }
        // validateInput runs after selectedContact changes, so it sees this selection.
        screen.validateInput();
    }

    /**
     * With nothing selected, selectedContact keeps its last value and validation does not run.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing here
    }
}
