/*
 * Receives the Google billing purchase result for GooglePaymentView. When result.c() holds, it
 * shows the failure dialog and stops. Otherwise it notifies PaymentDialogs, starts an inventory
 * query whose listener carries the purchase, and posts the activation on a new thread. Nothing
 * happens if the view's helper is already null.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.fenrinia.familysafety.ui.payment.PaymentDialogs;
import com.fenrinia.gpstracker.R;

final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener
{
    final GooglePaymentView paymentView;

    PurchaseFinishedListener(GooglePaymentView googlepaymentview)
    {
        super();
        paymentView = googlepaymentview;
    }

    public final void a(IabResult result, final Purchase purchase)
    {
        String msg = "Purchase finished: " + result + ", purchase: " + purchase;
        if (paymentView.iabHelper != null)
        {
            if (result.c())
            {
                String error = "Error purchasing: " + result;
                paymentView.showErrorDialog(R.string.payment_fail_popup_desc);
                return;
            }
            
            // Runs before the inventory query and the activation post, and does not wait for
            // either result.
            PaymentDialogs.onPurchaseCompleted(paymentView.context, paymentView.accountId);
            if (paymentView.iabHelper != null)
            {
                // The purchase is set before the query starts, because the listener reads it as
                // soon as the result arrives.
                PurchaseInventoryListener inventoryListener = new PurchaseInventoryListener(paymentView);
                inventoryListener.setPurchase(purchase);
                paymentView.iabHelper.a(inventoryListener);
            }
            // the activation is sent to the server, so off the main thread
            new Thread(new Runnable()
            {
                public void run()
                {
                    paymentView.postActivation(purchase);
                }
            }).start();
        }
    }
}
