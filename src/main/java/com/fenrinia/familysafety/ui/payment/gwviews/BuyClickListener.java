/*
 * Handles taps on every Google Play buy button that GooglePaymentView builds. It logs a click
 * event and stops early when the view's helper is null or fails its c() check. Otherwise it builds
 * a JSON payload and starts a subscription flow through the helper, whose outcome reaches the
 * view's purchaseListener.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyClickListener implements View.OnClickListener
{
    final GooglePaymentView paymentView;

    BuyClickListener(GooglePaymentView googlepaymentview)
    {
        super();
        paymentView = googlepaymentview;
    }

    public final void onClick(View v)
    {
    	AnalyticsHelper.logEvent("clk", "upgrade_buyBtn");
    	
        // iabHelper is set to null once PurchaseInventoryListener has run, so a tap after a
        // completed purchase lands here and shows the inactive-service dialog.
        if (paymentView.iabHelper == null)
        {
            paymentView.showErrorDialog(R.string.payment_service_inactive_popup_desc);
            return;
        }
        if (!paymentView.iabHelper.c())
        {
            paymentView.showErrorDialog(R.string.payment_account_problem_popup_desc);
            return;
        }
        // Fallback payload, kept only if building the JSON object throws; it carries just the
        // timestamp, for example {"t":123}.
        String payloadStr = "{\"t\":" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + "}";
        JSONObject payloadObj = new JSONObject();
        try
        {
            payloadObj.put("t", Calendar.getInstance().getTimeInMillis());
            // org.json drops the key when put is given a null value, so a null accountId leaves a
            // payload holding only t.
            payloadObj.put("actId", paymentView.accountId);
            payloadStr = payloadObj.toString();
        } catch (JSONException e)
        {
            String error = "doBuy() ERROR: could not build json object: " + e.getMessage();
        }
        String msg = "doBuy() sku: " + paymentView.sku + ", payloaStr" + payloadStr;
        if (paymentView.iabHelper != null)
        {
            paymentView.iabHelper.d();
        }
        // The activity passed here is the static one from the most recently constructed
        // GooglePaymentView, and "subs" is the item type given to the flow.
        paymentView.iabHelper.a(GooglePaymentView.activity, paymentView.sku, "subs", paymentView.purchaseListener, payloadStr);
    }
}
