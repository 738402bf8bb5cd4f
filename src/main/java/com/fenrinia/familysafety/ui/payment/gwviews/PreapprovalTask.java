/*
 * An AsyncTask for PayPalPaymentView. On its background thread it builds a payment request from
 * the stored preapproval URL and sends it. The response handler writes the key to
 * PayPalPaymentView's static activationId and reports through the view's handler, so the view
 * reacts on that handler's thread.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.os.AsyncTask;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.familysafety.payment.PaymentRequest;
import com.fenrinia.familysafety.payment.PaymentFactory;
import com.fenrinia.familysafety.payment.PaymentResponse;

/**
 * Asks PayPal for a preapproval key (setting paypalPreapprovalURL) and registers it as a pending
 * activation; then message 1 starts the checkout, or message 0 tells of the failure.
 */
final class PreapprovalTask extends AsyncTask<Integer, Void, Void>
{
    final PayPalPaymentView paymentView;

    PreapprovalTask(PayPalPaymentView paypalpaymentview)
    {
        super();
        paymentView = paypalpaymentview;
    }

    protected final Void doInBackground(Integer... params)
    {
        // Uses PayPalPaymentView's static context, so a view must have set it before this task
        // runs.
        String url = SettingsFactory.create(PayPalPaymentView.context).getValue("paypalPreapprovalURL");
        PaymentRequest request = PaymentFactory.createPayment(PayPalPaymentView.context, url);
        request.setResponseHandler(new PaymentResponse()
        {
            public void onResponse(String preapprovalKey)
            {
                // Stored before the message is sent, so the handler finds the key in place when
                // message 1 arrives.
                PayPalPaymentView.activationId = preapprovalKey;
                // Sends 1 only when postPendingActivation accepted the key; otherwise it sends 0,
                // the same message onFinish sends.
                paymentView.handler.sendEmptyMessage(paymentView.postPendingActivation(preapprovalKey) ? 1 : 0);
            }

            public void onFinish()
            {
                paymentView.handler.sendEmptyMessage(0);
            }
        });
        request.send();
        return null;
    }
}
