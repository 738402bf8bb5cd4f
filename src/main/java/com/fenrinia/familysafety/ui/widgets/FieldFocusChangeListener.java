/*
 * Keeps the e-mail and phone inputs' drop-downs and select icons in step with focus. When a field
 * loses focus its suggestion list is closed. The matching select icon in the shared
 * InviteViewHolder is enabled only while its own field has focus, and the field is matched by view
 * id.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.fenrinia.gpstracker.R;

final class FieldFocusChangeListener implements View.OnFocusChangeListener {
    final ContactInviteDialog owner;
    FieldFocusChangeListener(ContactInviteDialog owner){this.owner=owner;}

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (view != null) {
            if (view instanceof AutoCompleteTextView) {
                final AutoCompleteTextView actv = (AutoCompleteTextView) view;
                if (!hasFocus) {
                    actv.dismissDropDown();
                }

                // The view id picks which icon to toggle; an input with any other id still has its
                // drop-down closed but changes no icon.
                switch (view.getId()) {
                    case R.id.actvEmail:
                        if (owner.views.emailSelectIcon != null) {
                            owner.views.emailSelectIcon.setEnabled(hasFocus);
                        }
                        break;

                    case R.id.actvSms:
                        if (owner.views.smsSelectIcon != null) {
                            owner.views.smsSelectIcon.setEnabled(hasFocus);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
