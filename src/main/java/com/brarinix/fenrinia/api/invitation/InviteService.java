/*
 * Contract for the invitation client. The request methods send a call to the invitations server
 * and return nothing. The getters read values that a later reply, handled by
 * InvitationResponseHandler, stores in the manager.
 */
package com.brarinix.fenrinia.api.invitation;

import java.util.List;

public interface InviteService {

	/* Request Methods */
	
	void create(final String fullName, final String email, final String phone,
			final String profileImage, final String responseType);

	void create(final String fullName, final String email, final String phone,
			final String profileImage, final String inviteeType,
			final String responseType);

	void validate(final String inviteCode, final String inviteToken);
	
	void resend(final String inviteCode, final String inviteToken, final String responseType);

	void createWithNewStatus(final String inviteNumber,
			final String inviteToken, final String statusToCreate);

	void sendSignupInvitation(String signupInvitationEmail, String signupInvitationPhone);

	void inviteAll(List inviteParamsList);
	
	/**
	 * In InvitationManager this repeats only the last create or validate. Resend,
	 * createWithNewStatus and the other requests are not recorded, so they are never repeated.
	 */
	void retry();

	void clearCallbacks();

	//Response Methods
	
	String getInviteToken();
	
	String getInviteCode();
	
	String getInvitingName();

	String getAvatarURL();

	String getInvitingPhone();

	String getInvitingEmail();

	String getCode();

	String getProfile();

	String getDestName();
	
	String getResponse();


}
