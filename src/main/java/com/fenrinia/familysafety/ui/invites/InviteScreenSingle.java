/*
 * Shows one invitation with only a reject button; rejecting sends status "c" for its code and
 * token and closes the screen without waiting for an answer.
 */
package com.fenrinia.familysafety.ui.invites;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;
import com.fenrinia.gpstracker.R;

/**
 * One invitation (extras destName, inviteCode, inviteToken) that can be refused.
 */
public class InviteScreenSingle extends Activity {

	private String inviteCode;
	private String inviteToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_single);
		inviteCode = getIntent().getStringExtra("inviteCode");
		inviteToken = getIntent().getStringExtra("inviteToken");
		// A missing name shows as empty text.
		String name = getIntent().getStringExtra("destName");
		((TextView) findViewById(R.id.tvInviteSingle)).setText(getString(R.string.invite_info_text)
				.replace("|name|", name != null ? name : "").replace("|code|", inviteCode + " " + inviteToken));
		findViewById(R.id.btnInviteSingleReject).setOnClickListener(new RejectSingleInviteListener(this));
	}

	/**
	 * Tells the invitations server the invitation is refused ("c") and closes.
	 */
	final void rejectInvite() {
		// The manager is built with no answer tasks because nothing here reads its answer, and
		// finish() follows straight away.
		InvitationManagerFactory.create(this, null, null, null).createWithNewStatus(inviteCode, inviteToken, "c");
		finish();
	}
}
