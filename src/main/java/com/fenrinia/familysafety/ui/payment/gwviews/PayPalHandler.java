/*
 * Main-thread message handler for PayPalPaymentView, switching on msg.what. Code 0 shows the
 * PayPal posting error. Code 1 hides the progress dialog and launches the PayPal checkout
 * activity, with the currency and amount chosen by device country. Code 2, sent by PayPalInitTask
 * once the service exists, replaces the placeholder frame with the real PayPal button. The view
 * fields it reads are package-visible so that this class can reach them.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.paypal.android.MEP.e;
import com.paypal.android.MEP.k;
import com.fenrinia.gpstracker.R;

import java.math.BigDecimal;
import java.util.Locale;

final class PayPalHandler extends Handler
{
    final PayPalPaymentView paymentView;

    PayPalHandler(PayPalPaymentView paypalpaymentview)
    {
        super();
        paymentView = paypalpaymentview;
    }

    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        default:
            break;

        case 0:
            paymentView.showError(paymentView.getResources().getString(R.string.error_paypal_post));
            break;

        case 1:
            // setupView returns at once when the content is already built, so this call only
            // matters if the layout has not been created yet.
            if(paymentView.progressDialog != null)
                paymentView.progressDialog.hide();
            paymentView.setupView();
            
            k payment = new k();
            
            
            Locale locale = PayPalPaymentView.context.getResources().getConfiguration().locale;
            String countryCode = locale.getCountry();
            java.math.BigDecimal amount;
            // The locale's country picks the currency, compared without case: pt_BR gives BR,
            // which matches, so BRL; en_US or an empty country gives USD.
            if(countryCode != null && countryCode.equalsIgnoreCase("br"))
            {
                payment.a("BRL");
                amount = new BigDecimal(10.25);
            }
            else
            {
                payment.a("USD");
                amount = new BigDecimal(4.199999809265137);
            }
            payment.a(amount);
        
            payment.f("Subscription PayPal flow");
            payment.b("ExampleCo");
        
            e.a().b(PayPalPaymentView.activationId);
            Intent checkoutIntent = e.a().a(payment, PayPalPaymentView.context, paymentView.paymentObserver);
        
            Rect rect = new Rect(0, 0, 0, 0);
            checkoutIntent.setSourceBounds(rect);
            // Uses request code 1, so the result comes back to the hosting activity; with a null
            // activity the checkout never starts.
            if(paymentView.activity != null)
                paymentView.activity.startActivityForResult(checkoutIntent, 1);
            break;

        case 2:
            // Runs only once: after the button exists, later code 2 messages do nothing.
            if(paymentView.paypalButton == null)
            {
                final LinearLayout.LayoutParams clearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Hides the animated placeholder frame that setupView put in the button slot.
                paymentView.paymentFrame.setVisibility(View.GONE);
                
                RelativeLayout btnContainer = (RelativeLayout)paymentView.contentView.findViewById(R.id.rlPaymentButtonPlace);
                
                int gravityType = 0;
                
                // Same test as in setupView, so the real button takes the placeholder's place:
                // a(..., 2) centered when no title shows, and a(..., 1) right-aligned next to the
                // title.
                if(paymentView.showTitle == false || TextUtils.isEmpty(paymentView.title))
                {
                	paymentView.paypalButton = paymentView.paypalService.a(PayPalPaymentView.context, 2);
                	gravityType = Gravity.CENTER;
                }
                else
                {
                	paymentView.paypalButton = paymentView.paypalService.a(PayPalPaymentView.context, 1);
                	gravityType = Gravity.RIGHT;
                }
                    
                clearLayout.gravity = gravityType;
                btnContainer.setGravity(gravityType);
                btnContainer.setLayoutParams(clearLayout);                
                
                // Taps on the real button go to PayPalPaymentView.onClick, which checks
                // connectivity and starts the preapproval task.
                paymentView.paypalButton.setOnClickListener(paymentView);               
                
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                containerParams.gravity = gravityType;
                btnContainer.addView(paymentView.paypalButton, containerParams);
            } 
            break;
        }
    }
}
