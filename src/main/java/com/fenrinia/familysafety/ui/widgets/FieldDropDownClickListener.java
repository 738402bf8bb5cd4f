/*
 * Opens the suggestion list of a clicked e-mail or phone input at once, without waiting for typed
 * text to reach the completion threshold; other view types and a null view are ignored.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.view.View;
import android.widget.AutoCompleteTextView;

final class FieldDropDownClickListener implements View.OnClickListener {
    final ContactInviteDialog owner;
    FieldDropDownClickListener(ContactInviteDialog owner){this.owner=owner;}
    @Override
    public final void onClick(final View view) {
        if (view != null) {
            if (view instanceof AutoCompleteTextView) {
                final AutoCompleteTextView actv = (AutoCompleteTextView) view;
                actv.showDropDown();
            }
        }
    }
}
