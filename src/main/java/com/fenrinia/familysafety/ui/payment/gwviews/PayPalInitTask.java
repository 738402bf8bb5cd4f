/*
 * Background job started by PayPalPaymentView's constructor. It creates the PayPal service with
 * the view's static context and passes it the locale string, such as en_US. It then posts message
 * 2 so that PayPalHandler adds the button on the handler's thread.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import com.paypal.android.MEP.e;

import java.util.Locale;

final class PayPalInitTask implements Runnable
{
    final PayPalPaymentView paymentView;

    PayPalInitTask(PayPalPaymentView paypalpaymentview)
    {
        super();
        paymentView = paypalpaymentview;
    }

    public final void run()
    {
        paymentView.paypalService = e.a(PayPalPaymentView.context, "YOUR_PAYPAL_APP_ID");
        Locale loc = paymentView.getResources().getConfiguration().locale;
        paymentView.paypalService.a(loc.toString());
        paymentView.handler.sendEmptyMessage(2);
    }
}
