/*
 * Plain holder for the views that ContactInviteDialog looks up from the inflated invite layout.
 * The dialog fills every field on its first show() and reuses them afterwards, and
 * FieldFocusChangeListener reads the select icons through it. It holds no logic of its own.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

final class InviteViewHolder {
    final ContactInviteDialog owner;
    View rootView;
    TextView emailLabel, smsLabel, whatsAppLabel;
    RadioButton emailRadio, smsRadio, whatsAppRadio;
    ImageView emailSelectIcon, smsSelectIcon;
    AutoCompleteTextView emailInput, smsInput;
    FrameLayout emailOptionsLayout, smsOptionsLayout;
    LinearLayout emailOptionRow, smsOptionRow, whatsAppOptionRow;
    InviteViewHolder(ContactInviteDialog owner){this.owner=owner;}
}
