/*
 * Validates and sends the invite when the dialog's positive button is tapped. It reaches the
 * ContactInviteDialog as owner.owner, through the DialogShowListener that created it, and reads
 * and writes that dialog's toasts, selectedOption and invite. Checks run in order: network, then a
 * chosen channel, then that channel's field. Any failure shows a centred toast and leaves the
 * dialog open. On success the dialog is dismissed and the invite gets its type string.
 * InviteManager is then built for the fragment or activity host, given the done callback and told
 * to send.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

final class SendButtonClickListener implements View.OnClickListener {
    final DialogShowListener owner;
    SendButtonClickListener(DialogShowListener owner) {
        this.owner=owner;
    }

    @Override
    public final void onClick(final View view) {
        // The network is tested first, so without a connection no form data is saved and no field
        // is checked.
        final boolean offline = !GeneralHelper.isNetworkConnected(owner.owner.context);

        if (offline) {
            // Cancelling the previous toast keeps repeated taps from queuing several messages.
            if (owner.owner.connectToast != null) {
                owner.owner.connectToast.cancel();
            }

            owner.owner.connectToast = Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.you_must_be_connected), Toast.LENGTH_LONG);
            owner.owner.connectToast.setGravity(Gravity.CENTER, 0, 0);
            owner.owner.connectToast.show();
        } else {
            // Null means no channel has been picked yet; nothing in show() resets it, so a choice
            // made in an earlier showing still counts.
            if (owner.owner.selectedOption == null) {
                if (owner.owner.selectOptionToast != null) {
                    owner.owner.selectOptionToast.cancel();
                }

                owner.owner.selectOptionToast = Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.add_kid_select_option), Toast.LENGTH_SHORT);
                owner.owner.selectOptionToast.setGravity(Gravity.CENTER, 0, 0);
                owner.owner.selectOptionToast.show();
            } else {
                switch (owner.owner.selectedOption) {
                    case 1:
                        // saveFormData stores the phone only when the field is non-empty, so an
                        // empty field leaves it null and leads to the else branch below. A field
                        // of "   " is stored; trim() then makes it empty, and showPhoneError runs.
                        owner.owner.saveFormData();
                        if (owner.owner.invite != null && owner.owner.invite.getPhone() != null) {
                            if (TextUtils.isEmpty(owner.owner.invite.getPhone().trim())) {
                                owner.owner.showPhoneError();
                            } else {
                                // The dialog is dismissed before the send starts; the stored
                                // number keeps any surrounding spaces, because only the check
                                // trimmed it.
                                owner.owner.dismissDialog();

                                owner.owner.invite.setType(ContactInviteDialog.channelTypes[0]);

                                InviteManager im = null;
                                if (owner.owner.usesFragment) {
                                    im = new InviteManager(owner.owner.fragment, owner.owner.invite);
                                }else{
                                    im = new InviteManager(owner.owner.activity, owner.owner.invite);
                                }

                                // The callback is handed over statically before resendInvitation
                                // runs, so it is registered by the time the send begins.
                                InviteManager.setPendingAction(owner.owner.onDoneCallback);

                                im.resendInvitation();
                            }
                        } else {
                            owner.owner.showPhoneError();
                        }
                        break;

                    case 2:
                        owner.owner.saveFormData();

                        if (owner.owner.invite != null && owner.owner.invite.getEmail() != null) {
                            if (TextUtils.isEmpty(owner.owner.invite.getEmail().trim())) {

                                owner.owner.showEmailError();
                            } else if (!GeneralHelper.isValidEmail(owner.owner.invite.getEmail())) {

                                // Non-blank text still fails if GeneralHelper.isValidEmail rejects
                                // it; both failures show the same e-mail error.
                                owner.owner.showEmailError();
                            } else {
                                owner.owner.dismissDialog();

                                owner.owner.invite.setType(ContactInviteDialog.channelTypes[1]);

                                InviteManager im = null;
                                if (owner.owner.usesFragment) {
                                    im = new InviteManager(owner.owner.fragment, owner.owner.invite);
                                } else {
                                    im = new InviteManager(owner.owner.activity, owner.owner.invite);
                                }

                                InviteManager.setPendingAction(owner.owner.onDoneCallback);

                                im.resendInvitation();
                            }
                        } else {
                            owner.owner.showEmailError();
                        }
                        break;

                    case 3:
                        // WhatsApp has no field to check, so the invite is sent at once; its
                        // e-mail and phone are whatever the inputs held.
                        owner.owner.saveFormData();
                        owner.owner.dismissDialog();

                        owner.owner.invite.setType(ContactInviteDialog.channelTypes[2]);

                        InviteManager im = null;
                        if (owner.owner.usesFragment) {
                            im = new InviteManager(owner.owner.fragment, owner.owner.invite);
                           
                        }else{
                            im = new InviteManager(owner.owner.activity, owner.owner.invite);
                        }

                        InviteManager.setPendingAction(owner.owner.onDoneCallback);

                        im.resendInvitation();
                        break;

                    // The select methods set only 1, 2 or 3, so no other value reaches this
                    // switch.
                    default:
                        break;
                }
            }
        }
    }

}
