/*
 * A dialog button listener built for a GooglePaymentView; a click only dismisses the dialog and
 * leaves the view it keeps untouched.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.DialogInterface;

final class FailDialogClickListener implements DialogInterface.OnClickListener
{
    final GooglePaymentView paymentView;

    FailDialogClickListener(GooglePaymentView googlepaymentview)
    {
        super();
        paymentView = googlepaymentview;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
