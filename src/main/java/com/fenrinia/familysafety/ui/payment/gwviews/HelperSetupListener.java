/*
 * Setup callback for a GooglePaymentView's IabHelper: when the result's b() is false and the view
 * still has a helper, it calls the helper's b() and clears the view's field.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

final class HelperSetupListener implements IabHelper.OnIabSetupFinishedListener
{
    final GooglePaymentView paymentView;

    HelperSetupListener(GooglePaymentView googlepaymentview)
    {
        super();
        paymentView = googlepaymentview;
    }

    // Without billing the helper is dropped, so a click on buy tells the service is inactive.
    public final void a(IabResult result)
    {
        // The null check means a call that comes after the helper was cleared touches nothing.
        if (!result.b() && paymentView.iabHelper != null)
        {
            String error = "Problem setting up in-app billing: " + result.a();
            paymentView.iabHelper.b();
            paymentView.iabHelper = null;
        }
    }
}
