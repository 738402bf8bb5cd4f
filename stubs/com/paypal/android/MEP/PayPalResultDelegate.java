// Stand-in for com.paypal.android.MEP.PayPalResultDelegate (PayPal Mobile Payments Library): hears
// how a checkout ended. It travels inside the checkout Intent, so it is Serializable.
package com.paypal.android.MEP;

import java.io.Serializable;

public interface PayPalResultDelegate extends Serializable {
    void onPaymentSucceeded(String payKey, String paymentStatus);

    void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage);

    void onPaymentCanceled(String paymentStatus);
}
