/*
 * Maps a click on a channel label or radio button to the matching ContactInviteDialog select
 * method. show() attaches it to the three labels, while ChannelClickListener, which routes by the
 * same ids, is attached to the radios. Unknown ids and a null view are ignored.
 */
package com.fenrinia.familysafety.ui.widgets;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class OptionClickListener implements View.OnClickListener {
    final ContactInviteDialog owner;
    OptionClickListener(ContactInviteDialog owner){this.owner=owner;}
    @Override
    public final void onClick(final View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.rbEmailOption:
                    owner.selectEmailOption();
                    break;

                case R.id.tvEmailLabel:
                    owner.selectEmailOption();
                    break;

                case R.id.rbSMSOption:
                    owner.selectSmsOption();
                    break;

                case R.id.tvSMSLabel:
                    owner.selectSmsOption();
                    break;

                case R.id.rbWhatsAppOption:
                    owner.selectWhatsAppOption();
                    break;

                case R.id.tvWhatsAppLabel:
                    owner.selectWhatsAppOption();
                    break;

                default:
                    break;
            }
        }
    }

}
