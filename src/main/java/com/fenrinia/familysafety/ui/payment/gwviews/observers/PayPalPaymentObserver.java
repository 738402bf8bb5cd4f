package com.fenrinia.familysafety.ui.payment.gwviews.observers;

import com.fenrinia.familysafety.ui.payment.PaymentDialogs;
import com.fenrinia.familysafety.ui.payment.gwviews.PayPalPaymentView;
import com.paypal.android.MEP.PayPalResultDelegate;

/**
 * Hears how the PayPal checkout ended and runs PayPalPaymentView's success or failure callback.
 */
public final class PayPalPaymentObserver implements PayPalResultDelegate
{
    private static final long serialVersionUID = 1L;

    /** On failure the offer closes. */
    public static void registerFailureCallback()
    {
        PayPalPaymentView.setFailureCallback(new Runnable()
        {
            public void run()
            {
                PaymentDialogs.dismiss();
            }
        });
    }

    /** On success the purchase is completed with its pending activation. */
    public static void registerSuccessCallback()
    {
        PayPalPaymentView.setSuccessCallback(new Runnable()
        {
            public void run()
            {
                PaymentDialogs.onPurchaseCompleted(PayPalPaymentView.context, PayPalPaymentView.fetchActivationId());
            }
        });
    }

    public void onPaymentSucceeded(String payKey, String status)
    {
        PayPalPaymentView.runSuccessCallback();
    }

    public void onPaymentFailed(String status, String correlationID, String payKey, String errorID, String errorMessage)
    {
        PayPalPaymentView.runFailureCallback();
    }

    // A cancelled checkout leaves the offer open for another try.
    public void onPaymentCanceled(String status)
    {
    }
}
