/*
 * OK-button handler for PayPalPaymentView's error dialog; it ignores the dialog and the button and
 * runs the static failure callback, which does nothing when none is set.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.DialogInterface;

final class ErrorDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final PayPalPaymentView paymentView;

    ErrorDialogClickListener(PayPalPaymentView paypalpaymentview)
    {
        super();
        paymentView = paypalpaymentview;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        PayPalPaymentView.runFailureCallback();
    }
}
