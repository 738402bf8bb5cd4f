// Stand-in for com.paypal.android.MEP.k, the obfuscated PayPalPayment of the PayPal Mobile Payments
// Library: what a checkout pays, and to whom. a(String) currency, a(BigDecimal) subtotal,
// f(String) description, b(String) recipient (merchant).
package com.paypal.android.MEP;

import java.math.BigDecimal;

public final class k {
    String currency;
    BigDecimal subtotal;
    String description;
    String recipient;

    public k() {
    }

    /** Currency as an ISO 4217 code, e.g. "USD". */
    public final void a(String currency) {
        this.currency = currency;
    }

    /** The amount, rounded to cents as PayPal takes it. */
    public final void a(BigDecimal subtotal) {
        this.subtotal = subtotal.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public final void f(String description) {
        this.description = description;
    }

    public final void b(String recipient) {
        this.recipient = recipient;
    }
}
