/*
 * Finishes a Google purchase. When the inventory query returns, it releases and nulls the view's
 * helper. On success it looks up the SKU details for the purchase given through setPurchase and
 * logs the transaction to analytics. setPurchase must be called before the query starts, as
 * PurchaseFinishedListener does.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class PurchaseInventoryListener implements IabHelper.QueryInventoryFinishedListener
{
    final GooglePaymentView paymentView;
    private SkuDetails skuDetails;
    private Purchase purchase;

    PurchaseInventoryListener(GooglePaymentView googlepaymentview)
    {
        super();
        paymentView = googlepaymentview;
        skuDetails = null;
        purchase = null;
    }

    public final void a(IabResult result, Inventory inv)
    {
        // the inventory query is the helper's last work after a purchase
        if (paymentView.iabHelper != null)
        {
            // Done for failed and successful results alike, so after the first inventory result
            // the view has no helper and BuyClickListener reports the service as inactive.
            paymentView.iabHelper.b();
            paymentView.iabHelper = null;
        }
        // When result.b() is false nothing is logged.
        if (!result.b())
        {
            getClass().getName();
            String error = "ERROR: onQueryInventoryFinished(): " + result.a();
        } else
        {
            getClass().getName();
            // With no purchase or no inventory, skuDetails stays null.
            if (purchase != null)
            {
                if (inv == null)
                {
                    getClass().getName();
                } else
                {
                    skuDetails = inv.a(purchase.d());
                }
            }
            // A null purchase or null skuDetails throws inside this try, and so does a price that
            // Double.valueOf cannot parse. The catch absorbs it, so the transaction is simply not
            // logged. The currency sent is always USD, whatever the SKU.
            try
            {
                getClass().getName();
                String s1 = "enviando para o analytics: " + purchase.b() + ", " + purchase.d() + ", " + skuDetails.d() + ", " + skuDetails.b()
                        + ", Google Play, " + Double.valueOf(skuDetails.c()) + ", 0.0, USD";
                
                AnalyticsHelper.logTransaction(purchase.b(), purchase.d(), skuDetails.d(), skuDetails.b(), "Google Play", Double.valueOf(skuDetails.c()).doubleValue(), "USD");
            } catch (Exception e)
            {
                getClass().getName();
                String error = "ERROR: " + e.getMessage();
            }
            return;
        }
    }

    /**
     * Must be called before the query starts; without it the analytics step fails inside the try
     * and nothing is logged.
     */
    public final void setPurchase(Purchase p)
    {
        purchase = p;
    }
}
