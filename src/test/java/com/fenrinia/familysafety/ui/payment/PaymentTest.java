/*
 * Signs up a fresh free account on the local Backend server before each test, then checks the
 * upgrade dialog and its Google Play purchase. The trial test backdates the account and expects
 * both payment views. buy() opens FortumoNotificationActivity, clicks the first Google button and
 * feeds a result back as if the purchase screen had answered. After each test, the purchase set
 * through IabHelper's test hook is cleared and PaymentDialogs dismisses its dialog, so a later
 * test starts without either. freeOnServer reloads the account session before reading
 * DeviceRegistrar's free flag, so the flag reflects the server's latest state.
 */
package com.fenrinia.familysafety.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.util.IabHelper;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.client.ApiRequest;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.ActivationRecord;
import com.brarinix.fenrinia.api.storage.ActivationStoreFactory;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.payment.gwviews.GooglePaymentView;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalPaymentView;
import com.fenrinia.gpstracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** The upgrade offer and its Google Play purchase, against the billing and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private Context ctx;
	private Settings settings;
	/**
	 * nanoTime keeps the e-mail unique because the server keeps accounts for the whole run and
	 * refuses a second signup with the same e-mail.
	 */
	private String email = "pay" + System.nanoTime() + "@example.com";

	@Before
	public void signUpFreeAccount() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		settings = SettingsFactory.create(ctx);
		settings.setValue("apiURL", Backend.apiUrl());
		// A Thread created without a target does nothing when run, so it serves as an empty
		// Runnable for all four of ApiRequest's callbacks.
		Runnable none = new Thread();
		ApiRequest signUp = new ApiRequest(ctx, none, none, none, none);
		signUp.setAccount(email);
		signUp.setPassword("secret");
		// The nanosecond clock in base 36 gives each test a different device token.
		signUp.setGeneratedToken(Long.toString(System.nanoTime(), 36));
		signUp.putParam("userInfo", "{}");
		signUp.send("signup");
	}

	@After
	public void clearPurchases() {
		IabHelper.testHookClearPurchases();
		PaymentDialogs.dismiss();
	}

	/**
	 * Depth-first search of the view tree that returns the first view of the given type in child
	 * order, or null. For a view that is not a ViewGroup, the loop ends at once because instanceof
	 * is tested before the cast.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void freeAccountPastItsTrialIsOfferedTheGateways() throws Exception {
		// A creation time eight days back is past the seven trial days the server reports, so
		// after the refresh the trial counts as expired.
		Backend.setAccountCTime(email, System.currentTimeMillis() / 1000 - 8 * 86400);
		DeviceRegistry.getAccountSession(ctx).refresh();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new DeviceRegistrar(ctx);
		assertTrue(DeviceRegistrar.isTrialExpired());
		// what a premium feature does for an account past its trial
		GeneralHelper.showPaymentDialog(activity, false);
		// Idling the main looper runs the posted work, so the dialog is showing before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		View content = dialog.getWindow().getDecorView();
		assertNotNull(find(content, GooglePaymentView.class));
		assertNotNull(find(content, PayPalPaymentView.class));
	}

	/** Opens the reminder's offer, buys on Google Play and answers the purchase screen. */
	private FortumoNotificationActivity buy(int resultCode, Intent result) {
		FortumoNotificationActivity host = Robolectric.buildActivity(FortumoNotificationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View google = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), GooglePaymentView.class);
		((ViewGroup) google.findViewById(R.id.rlPaymentButtonPlace)).getChildAt(0).performClick();
		ShadowActivity shadow = shadowOf(host);
		// The purchase intent started by the click is answered with the given code and data, as
		// the billing screen would answer after the user acts.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, result);
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	private boolean freeOnServer() {
		DeviceRegistry.getAccountSession(ctx).refresh();
		return DeviceRegistrar.isFreeAccount();
	}

	@Test
	public void purchaseTheStandInReportsUnpaidLeavesTheAccountFree() {
		// No purchase was set through the hook here, so an OK result with response code 0 must
		// still end in the failure message and leave the account free.
		buy(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		assertEquals(ctx.getString(R.string.payment_fail_popup_desc),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(freeOnServer());
	}

	@Test
	public void cancelledPurchaseWithNullResultLeavesItUnchanged() {
		// A cancelled result with null data must neither crash nor finish the host activity.
		FortumoNotificationActivity host = buy(Activity.RESULT_CANCELED, null);
		assertFalse(host.isFinishing());
		assertTrue(freeOnServer());
	}

	@Test
	public void purchaseSetByTheTestIsRecordedAsActivationOnTheServer() throws Exception {
		// Makes the billing helper report a monthly subscription with order id GPA.1, which the
		// app is expected to save as an activation.
		IabHelper.testHookSetPurchase("subs", PaymentDialogs.SKU_MONTHLY, "GPA.1", "tok1", "Premium", "4.99");
		assertTrue(buy(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)).isFinishing());
		ActivationRecord rec = null;
		// The activation is saved off the test thread, so this polls the local store every 50 ms,
		// for up to about 5 s, until the record has a server activationId.
		for (int i = 0; i < 100 && (rec == null || rec.getActivationId() == null); i++) {
			Thread.sleep(50);
			rec = ActivationStoreFactory.create(ctx).find("GPA.1");
		}
		assertEquals("1", rec.toJson().get("planId").toString());
		// stored unpaid: the server confirms the payment, here only the test's own call
		assertTrue(freeOnServer());
		// The server's activations/save never copies paid from the client, so only this call marks
		// the account paid. isPaid then makes the server report isFree false.
		Backend.setPaid(rec.getActivationId(), true);
		assertFalse(freeOnServer());
	}
}
