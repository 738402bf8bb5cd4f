/*
 * Fills a template with the screen's current invitation. It reads screen.invitation and
 * screen.sendMode at call time, so it needs sendInvite to have run and the token and code to be
 * set.
 */
package com.fenrinia.familysafety.ui;

/**
 * The text of the invitation just created on SendInviteScreen: with the link (mode 40) or with
 * the code and token to type (41).
 */
final class SendInviteMessage {
    final SendInviteScreen screen;

    SendInviteMessage(SendInviteScreen screen) {
        this.screen = screen;
    }

    final String getMessage() {
        String token = screen.invitation.getToken();
        String code = screen.invitation.getCode();
        if (screen.sendMode == 40) {
            String link = screen.getString(com.fenrinia.gpstracker.R.string.invite_url_redirect_by_token)
                    .replace("|tokenAndNumber|", token + code);
            return screen.getString(com.fenrinia.gpstracker.R.string.sms_invite_model)
                    .replace("|name|", screen.invitation.getName()).replace("|invitationUrlRedirect|", link)
                    .replace("|token|", token).replace("|phone|", code);
        }
        // Every mode other than 40 uses the code template.
        return screen.getString(com.fenrinia.gpstracker.R.string.send_invite_code_model)
                .replace("|name|", screen.invitation.getName()).replace("|code|", code).replace("|token|", token);
    }
}
