// Stand-in for com.paypal.android.MEP.a_2, the obfuscated CheckoutButton of the PayPal Mobile
// Payments Library: the "Pay with PayPal" button view; the app sets its click listener.
package com.paypal.android.MEP;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class a_2 extends LinearLayout {
    /** Style 1 is the 194x37 dp button, 2 and above the 278x43 dp one. */
    a_2(Context context, int style) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int width = style >= 2 ? 278 : 194;
        int height = style >= 2 ? 43 : 37;
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffffc439);
        setMinimumWidth((int) (width * density));
        setMinimumHeight((int) (height * density));
        TextView label = new TextView(context);
        label.setText("Pay with PayPal");
        label.setTextColor(Color.rgb(0, 48, 135));
        label.setGravity(Gravity.CENTER);
        addView(label, new LinearLayout.LayoutParams((int) (width * density), (int) (height * density)));
    }
}
