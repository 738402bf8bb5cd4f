// Stand-in for com.paypal.android.MEP.e, the obfuscated PayPal singleton of the PayPal Mobile
// Payments Library: static a() the instance (null before init), static a(Context, appId) init,
// a(String) language, b(String) preapproval key, a(k, Context, delegate) the checkout Intent,
// a(Context, style) the checkout button. The stand-in reaches no PayPal server: the checkout
// Intent names a checkout screen that is not here, so no payment ever completes.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public final class e {
    public static final String ACTION_CHECKOUT = "com.paypal.android.MEP.CHECKOUT";

    private static e instance;

    private final String appId;
    private String language;
    private String preapprovalKey;

    private e(String appId) {
        this.appId = appId;
    }

    public static e a() {
        return instance;
    }

    /** Initialises the library for appId (blocking on a device; immediate here). */
    public static synchronized e a(Context context, String appId) {
        if (context == null || appId == null || appId.length() == 0) {
            throw new IllegalArgumentException("context and app id are required");
        }
        instance = new e(appId);
        return instance;
    }

    /** A locale such as "en_US" for the checkout screens. */
    public final void a(String language) {
        this.language = language;
    }

    public final void b(String preapprovalKey) {
        this.preapprovalKey = preapprovalKey;
    }

    /** The Intent to start for result; it carries the payment and the delegate to the checkout. */
    public final Intent a(k payment, Context context, PayPalResultDelegate delegate) {
        if (payment.currency == null || payment.subtotal == null || payment.recipient == null) {
            throw new IllegalArgumentException("payment needs a currency, an amount and a recipient");
        }
        Intent intent = new Intent(ACTION_CHECKOUT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("appId", appId);
        intent.putExtra("language", language);
        intent.putExtra("preapprovalKey", preapprovalKey);
        intent.putExtra("currency", payment.currency);
        intent.putExtra("amount", payment.subtotal.toPlainString());
        intent.putExtra("description", payment.description);
        intent.putExtra("recipient", payment.recipient);
        intent.putExtra("delegate", delegate);
        return intent;
    }

    public final a_2 a(Context context, int style) {
        return new a_2(context, style);
    }
}
