/*
 * A host activity whose life follows the upgrade dialog: it opens the offer, closes itself when
 * the dialog closes and passes activity results on to PaymentDialogs.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.fenrinia.familysafety.general.DeviceRegistrar;

/**
 * Opened from the reminder to pay: shows the upgrade offer and closes with it. It is the host of
 * the offer, so it forwards its activity results to it.
 */
public class FortumoNotificationActivity extends Activity implements DialogInterface.OnDismissListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With validate TRUE, an account with no upgrade available gets null and nothing is shown.
		AlertDialog dialog = PaymentDialogs.startPurchase(this, this, new DeviceRegistrar(getApplicationContext()), Boolean.TRUE);
		if (dialog == null)
		{
			// There is nothing to show, so the activity ends at once instead of staying on screen
			// empty.
			finish();
		}
		else
		{
			// Any dismissal, including PaymentDialogs.dismiss after a purchase, finishes the
			// activity through onDismiss.
			dialog.setOnDismissListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		PaymentDialogs.onActivityResult(requestCode, resultCode, data);
	}

	public void onDismiss(DialogInterface dialog)
	{
		finish();
	}
}
