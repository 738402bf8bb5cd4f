/*
 * Builds and shows an AlertDialog that invites one phone contact by SMS, e-mail or WhatsApp.
 * show() reads the contact's e-mail addresses, phone numbers, name, photo and WhatsApp
 * availability through GeneralHelper. It fills a layout that is inflated once and held in an
 * InviteViewHolder, then attaches the helper listener classes to it. Those listeners call back
 * into the package-private select, error, save and dismiss methods and share the fields
 * selectedOption, invite, onDoneCallback and the toasts. Sending is wired after the dialog
 * appears: DialogShowListener gives the positive button a SendButtonClickListener, which validates
 * the chosen channel and hands invite to InviteManager.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrinia.familysafety.actions.InviteRecord;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds either a fragment or an activity as host, chosen by the constructor and flagged by
 * usesFragment; the send and cancel listeners pick one of them by that flag.
 */
public final class ContactInviteDialog {

    Activity activity = null;
    Toast selectOptionToast = null;
    Toast connectToast = null;
    Context context = null;
    /**
     * Passed to InviteManager.setPendingAction at send time; stays null unless setOnDoneCallback
     * is called before the send button is tapped.
     */
    Runnable onDoneCallback = null;
    private Drawable contactIcon = null;
    private Toast phoneErrorToast = null, emailErrorToast = null;
    private LayoutInflater inflater = null;
    /**
     * Created on the first show() and reused by every later one, so the inflated layout and its
     * looked-up views outlive a single AlertDialog.
     */
    InviteViewHolder views = null;
    private String contactId = null;
    /**
     * Replaced by GeneralHelper's lists in show(); entries are cast to CharSequence when they
     * prefill the inputs.
     */
    private List emails = new ArrayList<String>();
    private List phones = new ArrayList<String>();
    /**
     * whatsAppEnabled decides whether the WhatsApp row is shown and is copied into
     * invite.setSelected; showPhoneOption decides whether the phone input is visible.
     */
    private boolean whatsAppEnabled = false, showPhoneOption = true;
    private String contactName = "";
    /**
     * Null until a channel is picked, then 1 for SMS, 2 for e-mail and 3 for WhatsApp, the values
     * SendButtonClickListener switches on.
     */
    Integer selectedOption = null;

    Fragment fragment = null;
    /**
     * One record reused across send attempts; saveFormData overwrites its fields each time.
     */
    InviteRecord invite = new InviteRecord();
    boolean usesFragment = true;

    private AlertDialog dialog = null;

    /**
     * Type strings stored on the invite, indexed by SendButtonClickListener: 0 for SMS, 1 for
     * e-mail, 2 for WhatsApp.
     */
    static final String[] channelTypes = new String[]{"sms", "email", "whatsapp"};

    /**
     * usesFragment keeps its field default of true here, so later code uses the fragment, and
     * activity stays null.
     */
    public ContactInviteDialog(Fragment fragment, Context context, String contactId) {
        this.fragment = fragment;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contactId = contactId;
    }

    public ContactInviteDialog(Activity activity, Context context, String contactId) {
        this.usesFragment = false;
        this.activity = activity;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contactId = contactId;
    }

    public void show() {
        // Contact data is read again on every show(), so edits made to the contact between
        // showings are picked up.
        this.emails = GeneralHelper.getContactEmails(this.context, this.contactId);
        this.phones = GeneralHelper.getContactPhones(this.context, this.contactId);
        this.whatsAppEnabled = GeneralHelper.hasWhatsApp(this.context, this.contactId);
        this.contactName = GeneralHelper.getContactName(this.context, this.contactId);

        // contactId must parse as a decimal long, or Long.valueOf throws NumberFormatException.
        // contactIcon is replaced only if both the photo and its circular crop are non-null;
        // otherwise it keeps any icon from an earlier show().
        final Bitmap b = GeneralHelper.loadContactPhotoById(this.context.getContentResolver(), Long.valueOf(contactId));
        if (b != null) {
            final Bitmap circle = GeneralHelper.toCircle(b);
            if (circle != null) {
                this.contactIcon = new BitmapDrawable(this.context.getResources(), circle);
            }
        }

        // findViewById runs only on the first show(); later calls reuse the holder's references.
        if (this.views == null) {
            this.views = new InviteViewHolder(this);

            views.rootView = inflater.inflate(R.layout.dialog_contact_send_invite, null, false);

            views.emailLabel = (TextView) views.rootView.findViewById(R.id.tvEmailLabel);
            views.smsLabel = (TextView) views.rootView.findViewById(R.id.tvSMSLabel);
            views.whatsAppLabel = (TextView) views.rootView.findViewById(R.id.tvWhatsAppLabel);

            views.emailRadio = (RadioButton) views.rootView.findViewById(R.id.rbEmailOption);
            views.smsRadio = (RadioButton) views.rootView.findViewById(R.id.rbSMSOption);
            views.whatsAppRadio = (RadioButton) views.rootView.findViewById(R.id.rbWhatsAppOption);

            views.emailSelectIcon = (ImageView) views.rootView.findViewById(R.id.ivSelectEmailOption);
            views.smsSelectIcon = (ImageView) views.rootView.findViewById(R.id.ivSelectSMSOption);


            views.emailInput = (AutoCompleteTextView) views.rootView.findViewById(R.id.actvEmail);
            views.smsInput = (AutoCompleteTextView) views.rootView.findViewById(R.id.actvSms);

            views.emailOptionsLayout = (FrameLayout) views.rootView.findViewById(R.id.flEmailOptions);
            views.smsOptionsLayout = (FrameLayout) views.rootView.findViewById(R.id.flSMSOptions);

            views.emailOptionRow = (LinearLayout) views.rootView.findViewById(R.id.llEmailOption);
            views.smsOptionRow = (LinearLayout) views.rootView.findViewById(R.id.llSMSOption);
            views.whatsAppOptionRow = (LinearLayout) views.rootView.findViewById(R.id.llWhatsAppOption);
        }

        // setup label texts
        final String[] channelTypeLabels = new String[]{"SMS", "E-mail", "WhatsApp"};

        // The string resource carries the |invitation_type| placeholder, and each label is that
        // sentence with one channel name put in. The SMS row, for example, gets "SMS" in place of
        // the placeholder.
        final String message = context.getString(R.string.add_kid_popup_yes_by);

        final String emailLabel = message.replace("|invitation_type|", channelTypeLabels[1]);
        final String smsLabel = message.replace("|invitation_type|", channelTypeLabels[0]);
        final String whatsAppLabel = message.replace("|invitation_type|", channelTypeLabels[2]);

        views.emailLabel.setText(emailLabel);
        views.smsLabel.setText(smsLabel);
        views.whatsAppLabel.setText(whatsAppLabel);

        // Labels are clickable, so tapping the text selects the channel just as tapping its radio
        // does.
        views.emailLabel.setOnClickListener(optionClickListener);
        views.smsLabel.setOnClickListener(optionClickListener);
        views.whatsAppLabel.setOnClickListener(optionClickListener);

        if (!whatsAppEnabled) {
            views.whatsAppOptionRow.setVisibility(View.GONE);
        } else {
            views.whatsAppOptionRow.setVisibility(View.VISIBLE);
        }

        // If the first entry is non-empty it prefills the input; the whole list backs the
        // drop-down adapter so another entry can be picked.
        if (this.emails != null && this.emails.size() > 0 && !TextUtils.isEmpty((CharSequence) this.emails.get(0))) {
            views.emailInput.setText((CharSequence) this.emails.get(0));
        }
        if (this.phones != null && this.phones.size() > 0 && !TextUtils.isEmpty((CharSequence) this.phones.get(0))) {
            views.smsInput.setText((CharSequence) this.phones.get(0));
        }
        ArrayAdapter<String> emailAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, this.emails);
        ArrayAdapter<String> phoneAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, this.phones);

        views.emailInput.setAdapter(emailAdapter);
        views.smsInput.setAdapter(phoneAdapter);

        // set default
        views.emailSelectIcon.setEnabled(false);
        // Like the e-mail icon above, the SMS icon starts disabled; FieldFocusChangeListener
        // enables each one only while its input has focus.
        views.smsSelectIcon.setEnabled(false);

        // setup listeners
        views.emailInput.setOnFocusChangeListener(focusListener);
        views.smsInput.setOnFocusChangeListener(focusListener);

        views.emailInput.setOnClickListener(dropDownClickListener);
        views.smsInput.setOnClickListener(dropDownClickListener);

        views.emailRadio.setOnClickListener(channelClickListener);
        views.smsRadio.setOnClickListener(channelClickListener);
        views.whatsAppRadio.setOnClickListener(channelClickListener);

        // Clears focus on the reused inputs and radios, which may still hold it from an earlier
        // show().
        views.emailInput.clearFocus();
        views.smsInput.clearFocus();
        views.emailRadio.clearFocus();
        views.smsRadio.clearFocus();
        views.whatsAppRadio.clearFocus();

        // A list with zero or one entry hides the picker icon, because the drop-down would offer
        // nothing beyond the prefilled value; longer lists show it.
        if (this.emails != null && this.emails.size() <= 1) {
            views.emailSelectIcon.setVisibility(View.GONE);
        } else {
            views.emailSelectIcon.setVisibility(View.VISIBLE);
        }
        if (this.phones != null && this.phones.size() <= 1) {
            views.smsSelectIcon.setVisibility(View.GONE);
        } else {
            views.smsSelectIcon.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // The title is the confirmation string with |name| replaced by the contact's name.
        alertDialogBuilder.setTitle(context.getString(R.string.add_kid_popup_confirmation).replace("|name|", this.contactName));

        if (this.contactIcon != null) {
            alertDialogBuilder.setIcon(this.contactIcon);
        }

        // a later show takes the reused views out of the previous dialog first
        if (views.rootView.getParent() != null) {
            ((ViewGroup) views.rootView.getParent()).removeView(views.rootView);
        }
        alertDialogBuilder.setView(views.rootView);
        // No listener is given here because DialogShowListener later puts its own click handler on
        // this button. As a result the dialog is not dismissed automatically and stays open when
        // validation fails.
        alertDialogBuilder.setPositiveButton(R.string.send_invitation, null);

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, dismissListener);

        if (!showPhoneOption) {
            views.smsInput.setVisibility(View.GONE);
        } else {
            views.smsInput.setVisibility(View.VISIBLE);
        }
        // Cancelling by back press runs DialogCancelListener; the Cancel button below dismisses
        // instead and does not trigger it.
        alertDialogBuilder.setOnCancelListener(new DialogCancelListener(this));
        // create and show
        this.dialog = alertDialogBuilder.create();
        // The show listener is set before show() because the positive Button is only available
        // once the dialog is shown, and onShow is where it is fetched.
        this.dialog.setOnShowListener(new DialogShowListener(this));
        this.dialog.show();
    }

    /**
     * Cancels the previous error toast before making a new one, so repeated failed sends replace
     * the message rather than queue several.
     */
    final void showEmailError() {
        if (this.emailErrorToast != null) {
            this.emailErrorToast.cancel();
        }
        this.emailErrorToast = Toast.makeText(context, context.getString(R.string.ses_email), Toast.LENGTH_LONG);
        this.emailErrorToast.setGravity(Gravity.CENTER, 0, 0);
        this.emailErrorToast.show();
    }

    /**
     * Same replace-not-queue pattern as showEmailError, with the phone error text.
     */
    final void showPhoneError() {
        if (this.phoneErrorToast != null) {
            this.phoneErrorToast.cancel();
        }
        this.phoneErrorToast = Toast.makeText(context, context.getString(R.string.ds_phone_error_msg), Toast.LENGTH_LONG);
        this.phoneErrorToast.setGravity(Gravity.CENTER, 0, 0);
        this.phoneErrorToast.show();
    }

    /**
     * Checks the e-mail radio and unchecks the other two itself, shows the e-mail area, hides the
     * SMS area and moves the cursor to the end of the prefilled address.
     */
    final void selectEmailOption() {
        if (views.emailRadio != null) {
            views.emailRadio.setChecked(true);
        }
        if (views.smsRadio != null) {
            views.smsRadio.setChecked(false);
        }
        if (views.whatsAppRadio != null) {
            views.whatsAppRadio.setChecked(false);
        }

        if (views.emailInput != null) {
            views.emailInput.requestFocus();
            views.emailInput.setSelection(views.emailInput.getText().length());
        }
        views.emailOptionsLayout.setVisibility(View.VISIBLE);
        views.smsOptionsLayout.setVisibility(View.GONE);

        this.selectedOption = 2;
    }

    final void selectSmsOption() {
        if (views.emailRadio != null) {
            views.emailRadio.setChecked(false);
        }
        if (views.smsRadio != null) {
            views.smsRadio.setChecked(true);
        }
        if (views.whatsAppRadio != null) {
            views.whatsAppRadio.setChecked(false);
        }

        if (views.smsInput != null) {
            views.smsInput.requestFocus();
            views.smsInput.setSelection(views.smsInput.getText().length());
        }
        views.emailOptionsLayout.setVisibility(View.GONE);
        views.smsOptionsLayout.setVisibility(View.VISIBLE);

        this.selectedOption = 1;
    }

    /**
     * WhatsApp needs no typed value, so both input areas are hidden and no field is given focus.
     */
    final void selectWhatsAppOption() {
        if (views.emailRadio != null) {
            views.emailRadio.setChecked(false);
        }
        if (views.smsRadio != null) {
            views.smsRadio.setChecked(false);
        }
        if (views.whatsAppRadio != null) {
            views.whatsAppRadio.setChecked(true);
        }

        views.emailOptionsLayout.setVisibility(View.GONE);
        views.smsOptionsLayout.setVisibility(View.GONE);

        this.selectedOption = 3;
    }

    /**
     * Email and phone are reset to null first, so a field emptied since an earlier attempt does
     * not keep its old value in the reused record. Each is then copied only when its text is
     * non-empty, whichever channel is selected. A field holding "  " counts as non-empty and is
     * stored as is; the send listener's trim check catches it.
     */
    final void saveFormData() {
        invite.setPhone(null);
        invite.setEmail(null);
        invite.setName(this.contactName);
        invite.setContactId(Long.valueOf(this.contactId));
        invite.setProfile("child17");
        invite.setSelected(Boolean.valueOf(this.whatsAppEnabled));

        if (!TextUtils.isEmpty(views.emailInput.getText().toString())) {
            invite.setEmail(views.emailInput.getText().toString());
        }
        if (!TextUtils.isEmpty(views.smsInput.getText().toString())) {
            invite.setPhone(views.smsInput.getText().toString());
        }
    }

    /**
     * Does nothing when no dialog exists yet or it is already closed.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * These field initializers run during construction, before the constructor body, so every
     * listener exists by the time show() attaches it.
     */
    private View.OnClickListener optionClickListener = new OptionClickListener(this);

    private View.OnFocusChangeListener focusListener = new FieldFocusChangeListener(this);

    private View.OnClickListener dropDownClickListener = new FieldDropDownClickListener(this);

    private View.OnClickListener channelClickListener = new ChannelClickListener(this);

    private DialogInterface.OnClickListener dismissListener = new DialogDismissClickListener(this);

    /**
     * The callback is read at send time, not when show() runs, so it only needs to be set before
     * the send button is tapped.
     */
    public void setOnDoneCallback(Runnable r) {
        this.onDoneCallback = r;
    }
}
