/*
 * Parses each invitations-server reply and routes it back into the InvitationManager it was built
 * with. onSuccess reads the JSON status letter, copies the fields that status carries into the
 * manager and posts the matching callback. The channel hooks record in manager.currentChannel
 * which path fired before deferring to the superclass. The error hooks also post the error
 * callback when getStatusCode is not 200.
 */
package com.brarinix.fenrinia.api.invitation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brarinix.fenrinia.api.connection.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the invitation server responses.
 * 
 */
final class InvitationResponseHandler extends HttpResponseHandler {

	final InvitationManager manager;

	InvitationResponseHandler(InvitationManager manager) {
		this.manager = manager;

	}

	@Override
	public void onSuccess()
	{

		super.onSuccess();
		
		JSONObject jsonResponse = null;

		// A reply with no status field, or whose status can't be read, stays "i" and takes the
		// code branch.
		String status = "i";

		jsonResponse = getJsonResponse();

		// Callbacks are posted to the main looper rather than run here, so they execute on the UI
		// thread after onSuccess returns.
		Handler h = new Handler(Looper.getMainLooper());

		try {
			if (jsonResponse.has("status"))
			{
				status = jsonResponse.getString("status");
			}
			
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		// Only "h" and "t" are compared ignoring case, so a reply with "V" or "N" matches no
		// branch and posts no callback.
		if (status.equals("v"))
		{
			try 
			{

				if (jsonResponse.has("profile"))
				{
					manager.profile = jsonResponse.getString("profile");
				}

				if (jsonResponse.has("destName"))
				{
					manager.destName = jsonResponse.getString("destName");
				}

				if (jsonResponse.has("sender"))
				{
					manager.sender = jsonResponse.getString("sender");
				}

			} 

			catch (JSONException e) 
			{
				e.printStackTrace();
			}


			if (manager.onValidatedCallback != null)
			{
				h.post(manager.onValidatedCallback);
			}
		} 
		
		
		else if (status.equals("r"))
		{

			// For "r", "l", "h" and "t" the whole reply is kept as text in manager.response, for
			// the callback to read.
			manager.response = jsonResponse.toString();

			if (manager.onValidatedCallback != null)
			{			
				h.post(manager.onValidatedCallback);
			}                
	                 } 

		
		else if (status.equals("l"))
		{

			manager.response = jsonResponse.toString();

			if (manager.onValidatedCallback != null)
			{			
				h.post(manager.onValidatedCallback);
			}

	    } 

		else if (status.equals("i"))
		{

			try 
			{
				if (jsonResponse.has("code"))
				{
					manager.code = jsonResponse.getString("code");
				}
			} 

			catch (JSONException e) 
			{
				e.printStackTrace();
			}


			if (manager.onCodeCallback != null)
			{			
				h.post(manager.onCodeCallback);
			}

		} 
		else if (status.equals("n") || status.equals("e"))
		{
			try {
				// The token is read under its alias, so a reply like
				// {"status":"n","token":"ABC123"} sets the manager's inviteToken to ABC123.
				if (jsonResponse.has((String)manager.paramAliases.get("inviteToken")))
				{
					manager.setInviteToken(jsonResponse.getString((String)manager.paramAliases.get("inviteToken")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (manager.onSignupCallback != null)
			{
				h.post(manager.onSignupCallback);
			}
		} 

		else if (status.equalsIgnoreCase("h"))
		{
			try {

				manager.response = jsonResponse.toString();

				// Unlike the "n"/"e" branch, this branch reads the unaliased key names.
				if (jsonResponse.has("inviteToken"))
				{
					manager.setInviteToken(jsonResponse.getString("inviteToken"));
				}

				if (jsonResponse.has("inviteCode"))
				{
					manager.setInviteCode(jsonResponse.getString("inviteCode"));
				}

				if (jsonResponse.has("avatarURL"))
				{
					manager.setAvatarURL(jsonResponse.getString("avatarURL"));
				}


				if (jsonResponse.has("invitingName"))
				{
					manager.setInvitingName(jsonResponse.getString("invitingName"));
				}


				if (jsonResponse.has("invitingPhone"))
				{
					manager.setInvitingPhone(jsonResponse.getString("invitingPhone"));
				}

				if (jsonResponse.has("invitingEmail"))
				{
					manager.setInvitingEmail(jsonResponse.getString("invitingEmail"));
				}

				if (manager.onValidatedCallback != null)
				{
					h.post(manager.onValidatedCallback);
				}
			} catch (JSONException e) {
				// This is the only branch that turns a JSON error into the error callback. The
				// validated callback is then not posted, and fields copied before the failing read
				// stay set.
				if (manager.onErrorCallback != null)
				{
					h.post(manager.onErrorCallback);
				}
			}
		} 
		else if (status.equalsIgnoreCase("t"))
		{

			manager.response = jsonResponse.toString();
			if (manager.onCodeCallback != null){			
				h.post(manager.onCodeCallback);
			}
		}
	}

	@Override
	public void onAuth() {
		// Each hook records its channel before delegating, so currentChannel names the last path
		// that fired.
		manager.currentChannel = manager.authChannel;
		super.onAuth();
	}

	@Override
	public void onHttp() 
	{
		manager.currentChannel = manager.httpChannel;
		super.onHttp();
	}

	@Override
	public void onCommand() 
	{
		manager.currentChannel = manager.cmdChannel;
		super.onCommand();
	}

	@Override
	public void onError() 
	{ 
		manager.currentChannel = manager.errChannel;
		super.onError();

		try
		{

			// As in onSuccess, the callback is posted to the main thread (it shows dialogs). A
			// code of -1 also differs from 200, so the callback runs then too.
			if ((manager.onErrorCallback != null) && (getStatusCode() != 200))
			{
				new Handler(Looper.getMainLooper()).post(manager.onErrorCallback);
			}

		} 
		catch (RuntimeException e) 
		{
			Log.e(getClass().getName(), "Error received");
		}
	}

	@Override
	public void onSocketError() 
	{ 
		manager.currentChannel = manager.socketChannel;
		super.onSocketError();

		try{
			if (manager.onErrorCallback != null && getStatusCode() != 200)
			{
				new Handler(Looper.getMainLooper()).post(manager.onErrorCallback);
			}
		} 
		catch (RuntimeException e) 
		{
			Log.e(getClass().getName(), "Socket error received");
		}
	}

	@Override
	public int getStatusCode()
	{

		// Returns -1 when there is no body, when the body doesn't parse, or when status isn't an
		// object holding a code. For example, {"status":{"code":404}} gives 404, while
		// {"status":"v"} makes getJSONObject throw and gives -1.
		int returnStatusCode = -1 ;
		JSONObject jsonObject;

		try
		{
			if (responseBody != null) 
			{
				jsonObject = new JSONObject(responseBody);

				if (jsonObject.has("status") && jsonObject.getJSONObject("status").has("code"))
				{
					returnStatusCode = jsonObject.getJSONObject("status").getInt("code");  
				}

			}
		}
		catch (Exception e) 
		{
			Log.e(getClass().getName(), "getStatusCode() "+"ERROR: "+e.getMessage());
		} 
		return returnStatusCode;
	}

	
}
