/*
 * Runs the contact-invitation flow around one InviteRecord. It shows progress, error and detail
 * dialogs, and creates invitation requests through InvitationManagerFactory, with small Runnable
 * and click-listener objects as callbacks. It reports statuses through InviteStatusSender, shares
 * the invitation text over WhatsApp or SMS, and keeps invited contacts as a JSON array under the
 * "invitedContactsSlots" setting. The record, context, settings, host activity or fragment and
 * pending action are static, so every instance shares whatever the latest constructor or setRecord
 * stored. Static methods such as onShareResult and saveInvitedContactSlot therefore need a
 * constructor with a non-null record to have run first.
 */
package com.fenrinia.familysafety.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brarinix.fenrinia.api.account.AccountSession;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.invitation.InvitationManagerFactory;
import com.brarinix.fenrinia.api.invitation.InviteService;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.SmsSender;
import com.fenrinia.familysafety.notification.InviteStatusSender;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteManager {

	/**
	 * Latest request made by resendInvitation, removeInvitation or sendInvitation; the error
	 * dialog's Retry button calls retry on this one, whichever operation created it.
	 */
	InviteService request;

	/**
	 * onSuccess and onFailure are the two callbacks resendInvitation passes when the record has no
	 * token yet.
	 */
	public Runnable onSuccess = new ReportSentRunnable(this);
	/**
	 * Remove callbacks; the failure runnable fills both failure slots of the factory call in
	 * removeInvitation.
	 */
	private Runnable removeSuccessCallback = new InviteRemovedRunnable(this);
	private Runnable removeFailureCallback = new ActivityRefreshRunnable(this);

	/**
	 * Send callbacks, passed in the order success, sendTask, cancel, failure; the runnables behind
	 * the last three only hide the progress dialog.
	 */
	private Runnable sendSuccessCallback = new InviteSentRunnable(this);
	private Runnable sendFailureCallback = new DismissProgressRunnable(this);
	private Runnable sendTask = new HideProgressRunnable(this);
	private Runnable sendCancelCallback = new CloseProgressRunnable(this);
	public Runnable onFailure = new CreateFailedRunnable(this);

	/**
	 * This phone's device, read in initialize; refreshInviteCode derives the code from its id, so
	 * it stays null when the record passed in was null.
	 */
	Device currentUser;

	/**
	 * At most one progress dialog is kept; showProgress replaces it only once it is no longer
	 * showing.
	 */
	private ProgressDialog progressDialog;
	private AlertDialog errorDialog;

	private AccountSession accountApi;

	/**
	 * Shared by all instances; each constructor given a non-null record, and setRecord, overwrite
	 * it, so the dialogs and messages always use the last record set.
	 */
	static InviteRecord record;

	/**
	 * Each constructor sets one of fragment or activity and clears the other; context comes from
	 * whichever is set, and shareViaWhatsApp starts the chooser from it.
	 */
	private static Fragment fragment;
	static Activity activity;
	static Context context;
	static Settings settings;

	/**
	 * Runs once after saveInvitedContactSlot writes a new slot and is then cleared; a duplicate
	 * token leaves it pending.
	 */
	static Runnable pendingAction = null;

	/**
	 * Set in initialize, and only when the record is non-null: true for the three-argument
	 * constructor, false for the other two.
	 */
	static boolean resendAllowed = false;

	// set while a send got no usable token; nothing reads it yet
	boolean busy;

	/**
	 * Invited contacts read from settings; null until the first count or list call loads them, and
	 * not reloaded after later saves.
	 */
	private List records;

	public InviteManager(Fragment fragment, InviteRecord record) {

		InviteManager.fragment = fragment;
		InviteManager.activity = null;

		this.initialize(record, false);
	}

	public InviteManager(Activity activity, InviteRecord record) {

		InviteManager.activity = activity;
		InviteManager.fragment = null;

		this.initialize(record, false);
	}

	/**
	 * The byte argument's value is ignored; its presence alone selects resend mode.
	 */
	public InviteManager(Activity activity, InviteRecord record, byte reSend) {

		InviteManager.activity = activity;
		InviteManager.fragment = null;

		this.initialize(record, true);
	}

	/**
	 * With a null record nothing here changes, though the constructor has already replaced the
	 * static activity or fragment.
	 */
	private void initialize(InviteRecord invRec, boolean resend) {

		if (invRec != null) {

			InviteManager.record = invRec;

			InviteManager.resendAllowed = resend;

			// A manager built from a fragment uses the fragment's host activity, so the fragment
			// must be attached when the manager is constructed.
			context = activity == null ? fragment.getActivity() : activity;
			settings = SettingsFactory.create(InviteManager.context);

			accountApi = DeviceRegistry.getInstance(InviteManager.context);
			currentUser = accountApi.getCurrentDevice();
		}
	}

	static void setBusy(InviteManager manager, boolean busy) {
		manager.busy = busy;
	}

	public static void setRecord(InviteRecord invRec) {

		InviteManager.record = invRec;
	}

	public static void setPendingAction(Runnable runnable) {
		InviteManager.pendingAction = runnable;
	}

	// Shows the send error, with a resend button when allowResend is set
	static void showSendErrorDialog(InviteManager manager, boolean allowResend) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(context.getString(R.string.contact_invitation));
		dialogBuilder.setMessage(R.string.no_error_getting_info_for_date);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setNegativeButton(android.R.string.ok,
				new DismissPopupListener(manager));

		if (allowResend) {
			dialogBuilder.setPositiveButton(R.string.resend,
					new ResendClickListener(manager));
		}

		dialogBuilder.show();
	}

	/**
	 * When a dialog is already showing, the call does nothing and the earlier message stays;
	 * removing while a send is in progress still shows the sending text. The user cannot cancel
	 * the dialog, so only hideProgress closes it.
	 */
	private void showProgress(int resId) {

		if (this.progressDialog == null || !this.progressDialog.isShowing()) {

			this.progressDialog = new ProgressDialog(context);
			this.progressDialog.setMessage(context.getString(resId));
			this.progressDialog.setCancelable(false);
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.show();
		}
	}

	/**
	 * Each call builds a new dialog and overwrites errorDialog, so a dialog still open from an
	 * earlier call can no longer be closed by hideErrorDialog. Retry asks the latest request to
	 * retry.
	 */
	public final void showErrorDialog() {

		this.errorDialog = new AlertDialog.Builder(context).create();
		this.errorDialog.setTitle(context
				.getString(R.string.signin_conn_error_title));
		this.errorDialog
				.setMessage(context
						.getString(R.string.no_error_getting_info_for_date));
		this.errorDialog.setCancelable(false);

		this.errorDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(R.string.retry), new RetryClickListener(this));

		this.errorDialog
				.setButton(DialogInterface.BUTTON_NEGATIVE,
						context.getString(R.string.cancel),
						new DismissNoticeListener(this));

		this.errorDialog.show();
	}

	/**
	 * Does nothing when no dialog was shown or it is already closed, so callbacks may call it more
	 * than once.
	 */
	public final void hideProgress() {

		if (this.progressDialog != null && this.progressDialog.isShowing()) {

			this.progressDialog.dismiss();
		}
	}

	public final void hideErrorDialog() {

		if (this.errorDialog != null && this.errorDialog.isShowing()) {

			this.errorDialog.dismiss();
		}
	}

	/**
	 * With no token, a fresh request is created and CreateInviteRunnable runs on a new thread.
	 * With a token, the "resent" status is reported and the invitation is sent again. Any
	 * exception hides progress and shows the error dialog.
	 */
	public final void resendInvitation() {

		try {

			if (record.isTokenEmpty()) {

				// The inner catch covers the new request's setup; the outer one covers the status
				// report and sendInvitation.
				try {

					showProgress(R.string.sending_invitation);

					request = InvitationManagerFactory.create(context,
							onSuccess, onFailure);
					CreateInviteRunnable task = new CreateInviteRunnable(this);
					// Creation runs off the calling thread, so this method returns with the
					// progress dialog still up.
					new Thread(task).start();

				} catch (Exception e) {
					this.getClass().getName();
					hideProgress();
					showErrorDialog();
				}

			} else {
				// send invite status
				Device fromDevice = DeviceRegistry.getInstance(context).getCurrentDevice();
				InviteStatusSender statusSender = new InviteStatusSender(
						context, fromDevice);
				// The resent status goes out before the invitation is sent again, so it is
				// reported even when the new send fails.
				statusSender.sendInviteStatus("resent", record.getName());

				sendInvitation();
			}

		} catch (Exception e) {
			this.getClass().getName();
			hideProgress();
			showErrorDialog();
		}
	}

	/**
	 * The "delete" status is reported as soon as the request is issued, without waiting for its
	 * result. On success InviteRemovedRunnable drops the stored slot; both failure paths use
	 * ActivityRefreshRunnable.
	 */
	public final void removeInvitation() {

		try {
			showProgress(R.string.removing_invitation);

			// Five-argument form: a null first callback, then the success callback, then the
			// failure runnable twice.
			request = InvitationManagerFactory.create(context, null,
					removeSuccessCallback, removeFailureCallback,
					removeFailureCallback);
			// resend posts status "r", the invitations server's status for a removed invitation;
			// its answer "r" runs removeSuccessCallback
			request.resend(record.getCode(), record.getToken(), record.getType());

			// send invite status
			Device fromDevice = DeviceRegistry.getInstance(context).getCurrentDevice();
			InviteStatusSender statusSender = new InviteStatusSender(context,
					fromDevice);
			statusSender.sendInviteStatus("delete", record.getName());

		} catch (Exception e) {
			this.getClass().getName();
			hideProgress();
			showErrorDialog();
		}
	}

	public final void sendInvitation() {

		try {

			showProgress(R.string.sending_invitation);

			request = InvitationManagerFactory.create(context,
					sendSuccessCallback, sendTask, sendCancelCallback,
					sendFailureCallback);

			CreateInviteWithStatusRunnable nextStep = new CreateInviteWithStatusRunnable(
					this);
			new Thread(nextStep).run();

		} catch (Exception e) {
			this.getClass().getName();
			hideProgress();
			showErrorDialog();
		}
	}

	/**
	 * Fills the detail templates and offers Remove, Resend and Cancel; unlike the other dialogs
	 * here, this one closes on back or on a touch outside it.
	 */
	public final void showInviteDetails() {
		Context activityContext = context;

		AlertDialog.Builder dialogBuilder;

		String inviteMessageHeader = activityContext
				.getString(R.string.invite_popup_avatar_desc);
		String inviteMessageMid = activityContext
				.getString(R.string.popup_invitation_info);
		String inviteMessageFooter = activityContext
				.getString(R.string.invite_popup_avatar_desc2);

		String inviteToken = record.getToken();
		String inviteCode = record.getCode();
		String inviteDestName = record.getName();

		// Empty or null values become "-", so a record with no token yet shows "-" for the
		// invitation code instead of an empty gap.
		inviteDestName = TextUtils.isEmpty(inviteDestName) ? "-"
				: inviteDestName;
		inviteCode = TextUtils.isEmpty(inviteCode) ? "-" : inviteCode;
		inviteToken = TextUtils.isEmpty(inviteToken) ? "-" : inviteToken;

		inviteMessageHeader = inviteMessageHeader.replace("|name|",
				inviteDestName);
		inviteMessageMid = inviteMessageMid
				.replace("|invitation_number|", inviteCode).replace(
						"|invitation_code|", inviteToken);

		String inviteMessage = inviteMessageHeader + inviteMessageMid
				+ inviteMessageFooter;

		Dialog dialog;

		dialogBuilder = new AlertDialog.Builder(activityContext);
		dialogBuilder.setCancelable(true);
		dialogBuilder.setTitle(R.string.invite_popup_avatar_title);
		dialogBuilder.setMessage(inviteMessage);
		dialogBuilder.setPositiveButton(R.string.remove,
				new RemoveClickListener(this));
		dialogBuilder.setNeutralButton(R.string.resend,
				new ResendClickListener(this));
		dialogBuilder.setNegativeButton(R.string.cancel,
				new DismissPromptListener(this));
		dialog = dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// The invitation code is the last six digits of the offset device id
	public final void refreshInviteCode() {

		String idText = currentUser.getId();
		if (!TextUtils.isEmpty(idText)) {
			// The id must be a decimal int. For example, "1234" gives 1234 + 406219 = 407453, so
			// the code is "407453", and "1234567" gives 1640786, so the code is "640786".
			// Non-numeric text throws NumberFormatException. A sum shorter than six characters,
			// such as 6219 from "-400000", makes substring throw.
			int idVal = Integer.parseInt(idText);
			idVal += 406219;
			String code = ""
					+ (idVal);
			code = code.substring(
					code.length() - 6, code.length());
			record.setCode(code);
		}
	}

	/**
	 * The intent names the WhatsApp package, so only WhatsApp can take the text. The record's
	 * channel is the request code, 3 for a WhatsApp record, and the result comes back with it. Any
	 * exception is caught here and nothing is shown.
	 */
	public final void shareViaWhatsApp() {
		try {
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.setPackage("com.whatsapp");
			String message = this.buildInviteMessage();
			shareIntent.putExtra(Intent.EXTRA_TEXT, message);

			// Whether the activity or the fragment starts the chooser decides which one receives
			// the result.
			if (InviteManager.activity != null) {

				activity.startActivityForResult(
						Intent.createChooser(shareIntent, "Share with"),
						record.getChannel());
			} else {

				fragment.startActivityForResult(
						Intent.createChooser(shareIntent, "Share with"),
						record.getChannel());

			}
		} catch (Exception e) {

			this.getClass().getName();
			String eMessage = "e:" + e.getMessage();

		}

	}

	/**
	 * Does nothing until a manager has set the context; the number comes from the shared record.
	 */
	public static void sendSmsInvite() {

		if (context != null) {

			SmsSender sms = new SmsSender(context);
			sms.setPhoneNumber(record.getPhone());
			sms.setMessage(buildInviteMessage());
			sms.sendSms();
		}
	}

	/**
	 * Token and code are joined into the redirect link; token "ab12cd" and code "407453" give
	 * "ab12cd407453". The |phone| placeholder receives the invitation code. Token and code must be
	 * non-null, since String.replace throws NullPointerException on a null replacement.
	 */
	private static String buildInviteMessage() {

		String inviteUrlRedirectTemplate = context
				.getString(R.string.invite_url_redirect_by_token).replace(
						"|tokenAndNumber|",
						record.getToken() + record.getCode());

		String message = context.getString(R.string.sms_invite_model)
				.replace("|name|", record.getName())
				.replace("|invitationUrlRedirect|", inviteUrlRedirectTemplate)
				.replace("|token|", record.getToken())
				.replace("|phone|", record.getCode());

		return message;
	}

	/**
	 * Builds one record per stored slot. A missing setting, or text that is not a JSON array,
	 * leaves an empty list, and an entry that fails JSON parsing is skipped alone. A contact id
	 * that is not a number throws NumberFormatException, which is not caught here. Keys absent
	 * from an entry leave those fields null.
	 */
	private void loadInvitedContacts(Context context, Settings settings) {

		records = new ArrayList();

		JSONArray slots;
		InviteRecord inviteData;

		String inviteContactsSlots = settings
				.getValue("invitedContactsSlots");

		if (inviteContactsSlots == null)
			return;

		String inviteToken;

		String contactIdText;
		long contactId;
		Bitmap bitPhoto = null;
		Bitmap roundedBitmap = null;

		slots = new JSONArray();

		try {

			slots = new JSONArray(inviteContactsSlots);

		} catch (JSONException e) {

			this.getClass().getName();
		}

		int last = slots.length();

		for (int i = 0; i < last; i++) {

			inviteData = new InviteRecord();

			try {

				// Each entry is parsed again from its text, so an entry that is not an object
				// throws JSONException and is skipped.
				JSONObject currentObj = new JSONObject(slots.get(i).toString());

				if (currentObj.has("inviteContactId")) {

					contactIdText = currentObj.getString("inviteContactId");

					inviteData.setContactId((new Long(contactIdText)));

					contactId = inviteData.getContactId().longValue();

					bitPhoto = GeneralHelper.loadContactPhotoById(
							context.getContentResolver(), contactId);

					// The thumbnail is set only when a photo was found and its circular version is
					// non-null.
					if (bitPhoto != null) {

						inviteData.setPhoto(bitPhoto);

						roundedBitmap = GeneralHelper.toCircle(bitPhoto);

						if (roundedBitmap != null) {

							inviteData.setThumbnail(roundedBitmap);
						}
					}
				}

				if (currentObj.has("destName")) {

					inviteData.setName(currentObj.getString("destName"));
				}

				if (currentObj.has("inviteToken")) {

					inviteToken = currentObj.getString("inviteToken");

					inviteData.setToken(inviteToken);
				}

				if (currentObj.has("inviteCode")) {

					inviteData.setCode(currentObj.getString("inviteCode"));
				}

				if (currentObj.has("destEmail")) {

					inviteData.setEmail(currentObj.getString("destEmail"));
				}

				if (currentObj.has("destPhone")) {

					inviteData.setPhone(currentObj.getString("destPhone"));
				}

				if (currentObj.has("destProfile")) {

					inviteData.setProfile(currentObj.getString("destProfile"));
				}

				if (currentObj.has("type")) {
					// setType also sets the channel number from the type.
					inviteData.setType(currentObj.getString("type"));
				}

				records.add(inviteData);

			} catch (JSONException e) {
				this.getClass().getName();
			}
		}
	}

	/**
	 * Loads only on the first call; later calls return the cached size even after new slots are
	 * saved, and the arguments matter only on that first call.
	 */
	public final int getInvitedContactCount(Context context, Settings settings) {

		if (records == null) {
			this.loadInvitedContacts(context, settings);
		}

		return records.size();
	}

	/**
	 * Returns the cached list itself, so a caller's changes to it show up in later calls.
	 */
	public final List getInvitedContacts(Context context, Settings settings) {

		if (records == null) {
			this.loadInvitedContacts(context, settings);
		}

		return records;

	}

	/**
	 * Joins the sent text, the invitation info and the call description into one message; token
	 * and code must be non-null for the replacements. The Call button appears only for a phone of
	 * at least four characters, so "1234" gets one and "123" does not.
	 */
	public static void showInvitationSentDialog() {
		String message;

		message = context.getString(R.string.popup_invitation_sent);

		if (record.getName() == null) {
			record.setName(context.getString(R.string.add_kid_add_kid));
		}

		message = message
				.replace("|name|", record.getName())
				+ context
						.getString(R.string.popup_invitation_info)
						.replace(
								"|invitation_number|",
								record
										.getCode()).replace("|invitation_code|",
								record.getToken())
				+ context
						.getString(R.string.popup_invitation_call_desc);

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				context);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setTitle(R.string.contact_invitation);
		dialogBuilder.setMessage(message);
		dialogBuilder.setCancelable(false);

		dialogBuilder.setNegativeButton(android.R.string.ok,
				new ConfirmFinishListener());

		if (record.getPhone() != null && record.getPhone().length() >= 4) {
			dialogBuilder.setPositiveButton(
					context.getString(R.string.call).toUpperCase(),
					new CallDeviceListener());
		}

		dialogBuilder.show();

	}

	/**
	 * Appends the record to the stored slots unless a slot with the same token already exists. It
	 * returns without writing when context or settings are missing, when the stored text is not a
	 * JSON array, or when any slot is not a JSON object, so a stored value it cannot read is never
	 * overwritten.
	 */
	static void saveInvitedContactSlot() {

		if (context == null || settings == null)
			return;

		boolean isDuplicate;
		JSONArray slots;
		Object inviteToken;

		String inviteContactsSlots = InviteManager.settings
				.getValue("invitedContactsSlots");

		slots = new JSONArray();

		if (inviteContactsSlots == null) {

			slots = new JSONArray();
		} else {

			try {

				slots = new JSONArray(inviteContactsSlots);

			} catch (Exception e) {
				InviteManager.class.getName();
				return;
			}
		}

		isDuplicate = false;

		try {
			int last = slots.length();

			for (int i = 0; i < last; i++) {

				JSONObject jo = slots.getJSONObject(i);

				if (jo.has("inviteToken")) {
					inviteToken = jo.get("inviteToken");

					// A null record token never matches, and slots without a token never count as
					// duplicates.
					if (inviteToken.equals(record.getToken())) {
						isDuplicate = true;
					}
				}
			}

			if (!isDuplicate) {
				JSONObject newObj = new JSONObject();

				newObj.put("destName", record.getName());

				// SMS and WhatsApp records store the phone, all others the email.
				if (record.isSms() || record.isWhatsApp()) {
					newObj.put("destPhone", record.getPhone());
				} else {
					newObj.put("destEmail", record.getEmail());
				}

				// JSONObject.put with a null value removes the key, so null fields are left out
				// and loadInvitedContacts later leaves them null.
				newObj.put("inviteContactId", record.getContactId());
				newObj.put("inviteCode", record.getCode());
				newObj.put("inviteToken", record.getToken());
				newObj.put("destProfile", record.getProfile());

				newObj.put("type", record.getType());

				slots.put(newObj);

				InviteManager.settings.setValue("invitedContactsSlots",
						slots.toString());

				if (InviteManager.pendingAction != null) {
					InviteManager.pendingAction.run();
					InviteManager.pendingAction = null;
				}
			}

		} catch (Exception e) {
			InviteManager.class.getName();
			return;
		}
	}

	/**
	 * Only WhatsApp records are handled. The sent dialog shows for every result code, while the
	 * slot is saved only for RESULT_OK or RESULT_CANCELED.
	 */
	public static void onShareResult(int resultCode) {
		if (record != null && record.isWhatsApp()) {
			showInvitationSentDialog();
			if ((resultCode == Activity.RESULT_OK)
					|| (resultCode == Activity.RESULT_CANCELED))
				saveInvitedContactSlot();
		}
	}
}
