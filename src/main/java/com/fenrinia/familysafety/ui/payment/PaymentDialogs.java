/*
 * Static holder for the single upgrade dialog. showPaymentDialog closes any open offer, builds the
 * feature list and the gateway views, and stores both the dialog and the Google Play view in
 * static fields. show and startPurchase both end there, startPurchase with the stored account id.
 * onActivityResult routes purchase results to the stored Google view, and onPurchaseCompleted or
 * dismiss close the dialog.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.familysafety.adapters.UpgradeLineAdapter;
import com.fenrinia.familysafety.adapters.items.UpgradeLineItem;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.familysafety.ui.payment.gwviews.GooglePaymentView;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalPaymentView;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;

/**
 * The upgrade offer: a dialog listing what the paid plan adds, with a line per payment gateway
 * (Google Play subscription, PayPal). The host activity forwards its activity results to
 * onActivityResult, so the Google Play purchase can end.
 */
public final class PaymentDialogs
{
	/** The monthly subscription, sold through Google Play and PayPal alike. */
	public static final String SKU_MONTHLY = "premium_monthly";

	/**
	 * Only one offer is tracked; opening another dismisses this one first.
	 */
	static AlertDialog dialog;
	/**
	 * The latest offer's Google view; dismiss leaves it set, so a purchase result that arrives
	 * after the dialog has closed still reaches it.
	 */
	static GooglePaymentView googleView;

	/**
	 * Offers the upgrade to the account (or, before sign-in, to the server's activation id
	 * accountId). With validate, an account that is no longer free is offered nothing. Returns the
	 * dialog shown, or null.
	 */
	public static AlertDialog showPaymentDialog(Context context, Activity activity, DeviceRegistrar registrar, String accountId, boolean validate)
	{
		// Example: with validate true and isUpgradeAvailable false, it returns null before
		// touching the open dialog; validate false skips the check.
		if (validate && !registrar.isUpgradeAvailable())
		{
			return null;
		}
		// Dismissed before the new dialog is built, so the static field ends up holding only the
		// new one.
		dismiss();

		View content = View.inflate(activity, R.layout.payment_dialog, null);

		// Three fixed feature rows, each with a title, description, icon and colour.
		ArrayList<UpgradeLineItem> lines = new ArrayList<UpgradeLineItem>();
		lines.add(new UpgradeLineItem(activity, R.string.upgrade_history_title, R.string.upgrade_history_desc, R.drawable.upgrade_ic_history, R.color.upgrade_history));
		lines.add(new UpgradeLineItem(activity, R.string.upgrade_alerts_title, R.string.upgrade_alerts_desc, R.drawable.upgrade_ic_alerts, R.color.upgrade_alerts));
		lines.add(new UpgradeLineItem(activity, R.string.upgrade_devices_title, R.string.upgrade_devices_desc, R.drawable.upgrade_ic_devices, R.color.upgrade_devices));
		((ListView) content.findViewById(R.id.lvUpgradeLines)).setAdapter(new UpgradeLineAdapter(activity, lines));

		LinearLayout gateways = (LinearLayout) content.findViewById(R.id.llPaymentGateways);
		// Stored statically for onActivityResult; the PayPal view is not kept.
		googleView = new GooglePaymentView(context, activity, SKU_MONTHLY, true, true, accountId, 1);
		gateways.addView(googleView);
		gateways.addView(new PayPalPaymentView(context, activity, SKU_MONTHLY, true, true));

		// The cancel button has no listener, so it only closes the dialog; the static field stays
		// set until dismiss() runs.
		dialog = new AlertDialog.Builder(activity)
			.setTitle(R.string.payment_dialog_title)
			.setView(content)
			.setNegativeButton(R.string.cancel, null)
			.create();
		dialog.show();
		return dialog;
	}

	/** The same offer, as the invitation screens open it. */
	public static AlertDialog show(Context context, Activity activity, DeviceRegistrar registrar, String accountId, boolean validate)
	{
		return showPaymentDialog(context, activity, registrar, accountId, validate);
	}

	/** The offer to the signed-in account. */
	public static AlertDialog startPurchase(Context context, Activity activity, DeviceRegistrar registrar, Boolean validate)
	{
		// Reads the account id from stored settings; validate is unboxed here, so it must not be
		// null.
		String accountId = SettingsFactory.create(context).getValue("accountId");
		return showPaymentDialog(context, activity, registrar, accountId, validate.booleanValue());
	}

	/**
	 * The host activity's results: the Google Play purchase screen's result ends the purchase.
	 * Returns whether it was the purchase's.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Example: any other request code, or no offer opened yet, returns false and leaves the
		// result untouched.
		if (requestCode != IabHelper.PURCHASE_REQUEST_CODE || googleView == null)
		{
			return false;
		}
		googleView.handleActivityResult(requestCode, resultCode, data);
		return true;
	}

	/**
	 * A gateway took the payment: the offer closes. The account becomes paid when the server has
	 * confirmed the purchase (the next account refresh tells).
	 */
	public static void onPurchaseCompleted(Context context, String accountId)
	{
		// Logs the purchase with the account id it was given, before the offer closes.
		AnalyticsHelper.logEvent("purchase", accountId);
		dismiss();
		Toast.makeText(context, R.string.payment_completed, Toast.LENGTH_LONG).show();
	}

	/** Closes the offer, if one is open. */
	public static void dismiss()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so a later check finds no offer.
		dialog = null;
	}
}
