/*
 * Plain holder that is filled once from the opening intent and then read through its getters. A
 * field is null when its extra is absent, and only saveCredentials changes the fields afterward.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;

/**
 * The invite a sign-up answers, from the extras of the intent that opened SignUp (all null for a
 * plain sign-up), and the credentials the sign-up goes on with.
 */
final class SignUpSession {

	String inviteEmail;
	String inviteToken;
	String inviteCode;
	String destName;
	String invitePhotoUrl;
	String invitePhoneNumber;
	/** The e-mail the sign-up submits. */
	String email;

	SignUpSession(Intent intent) {
		inviteEmail = intent.getStringExtra("inviteEmail");
		inviteToken = intent.getStringExtra("inviteToken");
		inviteCode = intent.getStringExtra("inviteCode");
		destName = intent.getStringExtra("destName");
		invitePhotoUrl = intent.getStringExtra("invitePhotoUrl");
		invitePhoneNumber = intent.getStringExtra("invitePhoneNumber");
	}

	/**
	 * Overwrites the invite token that came from the intent, so getInviteToken returns the token
	 * given here from then on.
	 */
	void saveCredentials(String email, String token) {
		this.email = email;
		this.inviteToken = token;
	}

	String getEmail() {
		return email;
	}

	String getInviteCode() {
		return inviteCode;
	}

	String getInviteToken() {
		return inviteToken;
	}

	String getDestName() {
		return destName;
	}

	String getInvitePhotoUrl() {
		return invitePhotoUrl;
	}

	String getInviteEmail() {
		return inviteEmail;
	}

	String getInvitePhoneNumber() {
		return invitePhoneNumber;
	}
}
