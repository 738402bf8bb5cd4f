package com.brarinix.fenrinia.api.invitation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.connection.HttpRequest;
import com.brarinix.fenrinia.api.connection.RequestParams;
import com.brarinix.fenrinia.api.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Manager for Invitations Services.
 * 
 *  Sends invitation requests to the invitations server and keeps
 *  the values returned in the responses. The caller is notified
 *  through the callbacks given to the constructor.
 */
public final class InvitationManager implements InviteService {

	/* Invitation  */

	public final String authChannel = "auth";
	public final String cmdChannel = "cmd";
	public final String errChannel = "err";
	public final String httpChannel = "http";
	public final String socketChannel = "socket";

	/**
	 * Set by the response handler to the channel of the last connection event.
	 */
	String currentChannel = null;

	private final String createAction = "create";
	private final String validateAction = "validate";
	/**
	 * Any of these may be null, and the response handler checks each one before using it.
	 */
	Runnable onSignupCallback;
	Runnable onValidatedCallback;
	Runnable onCodeCallback;
	Runnable onErrorCallback;
	/* Response Fields		 */
	String response;
	String code;
	String destName;
	String profile;
	String sender;
	private String inviteToken;
	private String inviteCode;
	private String invitingName;
	private String avatarURL;
	private String invitingPhone;
	private String invitingEmail;

	/* Request Fields		 */
	private List pendingParams;
	private String requestType;
	private Context context;
	private Settings appConfig;
	HashMap paramAliases;
	HttpRequest connection;

	public InvitationManager() {
	}

	/**
	 * Creates the manager and its connection to the invitations URL.
	 * 
	 * @param context
	 *            The caller Context
	 * @param onSignupCallback
	 * 			  Posted on status "n" or "e"
	 * @param onValidatedCallback
	 * 			  Posted on status "v", "r", "l" or "h"
	 * @param onCodeCallback
	 * 			  Posted on status "i" or "t"
	 * @param onErrorCallback
	 * 			  Run on errors
	 */
	public InvitationManager(Context context, Runnable onSignupCallback,
			Runnable onValidatedCallback, Runnable onCodeCallback,
			Runnable onErrorCallback) {

		// The context is kept for the package name and version sent by create.
		this.context = context;
		this.onSignupCallback = onSignupCallback;
		this.onValidatedCallback = onValidatedCallback;
		this.onCodeCallback = onCodeCallback;
		this.onErrorCallback = onErrorCallback;

		currentChannel = null;

		// Nothing is recorded yet, so retry does nothing until a create or validate call.
		setRequest(null, null);

		appConfig = SettingsFactory.create(context);

		// The aliases map both ways. A pair named "inviteCode" is sent as "phone", and one named
		// "phone" is sent as "inviteCode". The handler reads the token back under the "token"
		// alias.
		paramAliases = new HashMap();
		paramAliases.put("inviteCode", "phone");
		paramAliases.put("inviteToken", "token");
		paramAliases.put("statusToCreate", "status");

		//Pseudo Revert
		paramAliases.put("phone", "inviteCode");
		paramAliases.put("token", "inviteToken");
		paramAliases.put("status", "statusToCreate");

		try {
			// If the factory throws, connection stays null and no response handler is set.
			connection = ConnectionFactory.create(context,
					appConfig.getValue("invitationsURL"));

			InvitationResponseHandler responseHandler = new InvitationResponseHandler(
					this);
			connection.setResponseHandler(responseHandler);
		} catch (DaoException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the caller Callbacks. 
	 * 
	 */
	public void clearCallbacks() {
		onSignupCallback = null;
		onValidatedCallback = null;
		onCodeCallback = null;
		onErrorCallback = null;
	}

	/**
	 * Gets the inviteToken 
	 * 
	 */
	public String getInviteToken() {
		return inviteToken;
	}

	/**
	 * Sets the inviteToken for the current transaction.
	 * 
	 */
	public void setInviteToken(String inviteToken) {
		this.inviteToken = inviteToken;
	}

	/**
	 * Retries the last recorded create or validate transaction.
	 * 
	 */
	public void retry() {
		if (requestType != null) {
			// The names looked up here must match the pair names recorded by create and validate.
			if (requestType.equals(createAction)) {
				// The recorded status is sent again, as the first call sent it.
				create(findParam("destName"), findParam("email"),
						findParam("invitePhoneNumber"),
						findParam("profile"), findParam("status"), findParam("type"));
			} else if (requestType.equals(validateAction)) {

				validate(findParam("inviteCode"), findParam("inviteToken"));
			}

		}
	}

	/**
	 * Validates an invitation code
	 * 
	 * @param inviteCode
	 *            The six-character invitation code.
	 * @param inviteToken
	 *            The six-character invitation token.
	 */

	@Override
	public void validate(final String inviteCode, final String inviteToken) {

		// Null values or values that are not exactly six characters are dropped silently. Nothing
		// is recorded or sent.
		if (inviteCode == null || inviteToken == null
				|| inviteCode.length() != 6 || inviteToken.length() != 6) {
			return;
		}

		List nameValuePairs = new ArrayList();

		nameValuePairs.add(new BasicNameValuePair("inviteCode", inviteCode));
		nameValuePairs.add(new BasicNameValuePair("inviteToken", inviteToken));

		// Records the call before sending, so retry can repeat it after a failure.
		setRequest(validateAction, nameValuePairs);

		RequestParams requestParams = new RequestParams();
		// The request keys are "token" and "phone", while the recorded names stay "inviteToken"
		// and "inviteCode" for findParam.
		requestParams.put(paramAliases.get("inviteToken").toString(), inviteToken);
		requestParams.put(paramAliases.get("inviteCode").toString(), inviteCode);

		this.sendRequest(requestParams, "GET");
	}

	@Override
	public void sendSignupInvitation(String email, String phone) {
		// This builds {"signupInvitation":{"destEmail":..,"destPhone":..}}. Empty or null values
		// are left out, and if both are empty the inner object is empty.
		JSONObject jsonObjectSignupInvitationData = null;
		JSONObject jsonObjectContainer = null;

		try {
			jsonObjectSignupInvitationData = new JSONObject();
			jsonObjectContainer = new JSONObject();
			if (!TextUtils.isEmpty(email)) {
				jsonObjectSignupInvitationData.put("destEmail", email);
			}
			if (!TextUtils.isEmpty(phone)) {
				jsonObjectSignupInvitationData.put("destPhone", phone);
			}
			jsonObjectContainer.put("signupInvitation",
					jsonObjectSignupInvitationData);

			String data = jsonObjectContainer.toString();

			// Here cmdChannel doubles as the parameter name "cmd". Old cmd and data values are
			// removed before the new ones are set on the shared connection.
			this.connection.removeParam(cmdChannel);
			this.connection.removeParam("data");

			this.connection.addParam(cmdChannel, "GET");
			this.connection.addParam("data", data);

			this.connection.send();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invites several contacts at once.
	 * 
	 * Each list item is a NameValuePair array; its first two pairs are
	 * sent under their aliased names.
	 */

	@Override
	public void inviteAll(List invitations) {

		// An empty list sends nothing.
		if (invitations.isEmpty()) {
			return;
		}

		JSONArray invitationsArray = new JSONArray();
		
		RequestParams requestParams = new RequestParams();

		JSONObject json = null;
		for (Object invitation : invitations) {
			NameValuePair[] params = (NameValuePair[]) invitation;
	
			json = new JSONObject();
			try {
				// Only the first two pairs of each item are used, renamed through paramAliases.
				// For example, the pairs inviteCode=123456 and inviteToken=abcdef become
				// {"phone":"123456","token":"abcdef"}.
				String param1 = (String) paramAliases.get(params[0].getName());
				String param2 = (String) paramAliases.get(params[1].getName());
				json.put(param1, params[0].getValue());
				json.put(param2, params[1].getValue());
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			// Each object is added as a JSON string, so "invited" holds an array of strings, not
			// of objects.
			invitationsArray.put(json.toString());
		}

		requestParams.put("invited", invitationsArray.toString());

		// This call is not recorded with setRequest, so retry repeats the earlier create or
		// validate.
		this.sendRequest(requestParams, "GET");

	}

	/**
	 * Invites a contact with status "n".
	 * 
	 * @param destName
	 *			Contact full name
	 * @param email
	 *			Contact email
	 * @param invitePhoneNumber
	 *            The contact's phone number
	 * @param profile
	 *            Profile of the contact
	 * @param type
	 *            Type of invitation
	 */
	@Override
	public void create(String destName, String email,
			String invitePhoneNumber, String profile, String type) {

		create(destName, email, invitePhoneNumber, profile, "n", type);
		
	}

	/**
	 * Invites a contact. Names longer than 20 characters are ignored.
	 * 
	 * @param destName
	 *			Contact full name
	 * @param email
	 *			Contact email
	 * @param invitePhoneNumber
	 *            The contact's phone number
	 * @param profile
	 *            Profile of the contact
	 * @param status
	 * 			Status of the invitation to create
	 * @param type
	 *            Type of invitation
	 */
	@Override
	public void create(String destName, String email,
			String invitePhoneNumber, String profile, String status,
			String type) {
		
		String packageName;
		String packageVersion = "";
		
		// A null name or one of 21 or more characters returns without recording or sending
		// anything.
		if (destName == null || destName.length() > 20) {
			return;
		}
		
		packageName = context.getPackageName();
		paramAliases.put("package", packageName);

		// If the package is not found, the version is sent as an empty string.
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the version is then sent empty
		}
		
		paramAliases.put("version", packageVersion);

		// The recorded names are the ones retry looks up. The request keys below differ
		// ("destEmail", "destPhone", "destProfile").
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("destName", destName));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("invitePhoneNumber",
				invitePhoneNumber));
		nameValuePairs.add(new BasicNameValuePair("profile", profile));
		nameValuePairs.add(new BasicNameValuePair("status", status));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("package", packageName));
		nameValuePairs.add(new BasicNameValuePair("version", packageVersion));

		setRequest(createAction, nameValuePairs);

		RequestParams requestParams = new RequestParams();

		requestParams.put("destName", destName);
		requestParams.put("destEmail", email);
		requestParams.put("destPhone", invitePhoneNumber);
		requestParams.put("destProfile", profile);
		requestParams.put("status", status);
		requestParams.put("type", type);
		requestParams.put("package", packageName);
		requestParams.put("version", packageVersion);

		this.sendRequest(requestParams, "POST");

	}

	/**
	 * Posts a new status for an existing invitation.
	 * 
	 * @param inviteCode
	 *            The six-character invitation code.
	 * @param inviteToken
	 *            The six-character invitation token.
	 * @param statusToCreate
	 *            One-character status
	 */
	@Override
	public void createWithNewStatus(String inviteCode, String inviteToken,
			String statusToCreate) {

		Log.d(this.getClass().getName(),
				"Entered at createWithNewStatus. inviteNumber=" + inviteCode
						+ ", inviteToken=<hidden>"
						+ ", newStatus=" + statusToCreate);

		// The code and token must be exactly six characters and the status exactly one.
		if (inviteCode == null || inviteToken == null
				|| inviteCode.length() != 6 || inviteToken.length() != 6
				|| statusToCreate.length() != 1) {
			Log.d(this.getClass().getName(),
					"Exiting: invalid params. inviteNumber=" + inviteCode
							+ ", inviteToken=<hidden>"
							+ ", newStatus=" + statusToCreate);
			return;
		}

		// This call is not recorded, so retry repeats the earlier create or validate.
		RequestParams requestParams = new RequestParams();
		requestParams.put(paramAliases.get("inviteToken").toString(), inviteToken);
		requestParams.put(paramAliases.get("inviteCode").toString(), inviteCode);
		requestParams.put(paramAliases.get("statusToCreate").toString(),
				statusToCreate);
		Log.d(this.getClass().getName(),
				"Going to POST data for invitation attendant.");
		this.sendRequest(requestParams, "POST");
	}

	/**
	 * Sends a request through the invitations connection.
	 * 
	 * @param requestParams
	 *            The request parameters.
	 * @param cmd
	 *            The method (POST or GET) to be executed for the request
	 */
	private void sendRequest(RequestParams requestParams, String cmd) {

		// Every request goes through the one shared connection. Its cmd and data are replaced each
		// time, so the server response is routed to the single handler set in the constructor.
		this.connection.removeParam(cmdChannel);
		this.connection.removeParam("data");
		this.connection.addParam(cmdChannel, cmd);
		this.connection.addParam("data", requestParams.toString());
		this.connection.send();

	}

	/**
	 * Obtains the value of a recorded parameter for this transaction by name.
	 * 
	 * @param paramName
	 *            Parameter name
	 * @return Parameter value from the recorded list
	 */
	private String findParam(String paramName) {
		String ret = null;
		// Returns the value of the first pair with this name, or null if none matches.
		for (Object param : pendingParams) {
			NameValuePair nvPairParam = (NameValuePair) param;
			if (nvPairParam.getName().equals(paramName)) {
				ret = nvPairParam.getValue();
				break;
			}
		}
		return ret;
	}

	/**
	 * Records the latest transaction to be able to retry in case of failure.
	 * 
	 * @param action
	 *            Transaction method
	 * @param params
	 *            Transaction parameters
	 */
	private void setRequest(String action, List params) {
		this.requestType = action;
		this.pendingParams = params;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public void setInvitingName(String invitingName) {

		this.invitingName = invitingName;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getInvitingName() {
		return invitingName;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public String getInvitingPhone() {
		return invitingPhone;
	}

	public String getInvitingEmail() {
		return invitingEmail;
	}

	/**
	 * @param invitingPhone the invitingPhone to set
	 */
	public void setInvitingPhone(String invitingPhone) {
		this.invitingPhone = invitingPhone;
	}

	/**
	 * @param invitingEmail the invitingEmail to set
	 */
	public void setInvitingEmail(String invitingEmail) {
		this.invitingEmail = invitingEmail;
	}

	public String getCode() {
		return code;
	}

	public String getProfile() {
		return profile;
	}

	public String getDestName() {
		return destName;
	}

	public String getResponse() {
		return response;
	}

	@Override
	public void resend(String inviteCode, String inviteToken, String type) {
		// This sends status "r" under the aliased keys. No length check is made, and the call is
		// not recorded for retry.
		RequestParams requestParams = new RequestParams();
		String param = "";
		param = paramAliases.get("inviteCode").toString();
		requestParams.put(param, inviteCode);
		param = paramAliases.get("inviteToken").toString();
		requestParams.put(param, inviteToken);
		param = "type";
		requestParams.put(param, type);
		param = "status";
		requestParams.put(param, "r");
		this.sendRequest(requestParams, "POST");
		
	}

}
