/*
 * Maps payment-gateway values onto the strings an activation carries: one overload turns a product
 * id into a plan id, the other turns a purchase state number into an order status word.
 */
package com.android.vending.billing.util;

import com.fenrinia.familysafety.ui.payment.PaymentDialogs;

/**
 * Turns what a payment gateway reports into the server's activation fields: a product (sku) into
 * the numeric plan id, and a Google Play purchase state into the order status.
 */
public final class ZmActivationTranslater
{
    /** The plan id of the sku, as a String; "0" for a product the app does not sell. */
    public static String a(String sku)
    {
        // Only the monthly product yields a plan; any other sku falls through to "0".
        if (PaymentDialogs.SKU_MONTHLY.equals(sku))
        {
            return "1";
        }
        return "0";
    }

    /** The order status of a Google Play purchase state (0 purchased, 1 canceled, 2 refunded). */
    public static String a(int purchaseState)
    {
        switch (purchaseState)
        {
            case 0:
                return "completed";
            case 1:
                return "canceled";
            case 2:
                return "refunded";
            default:
                return "unknown";
        }
    }
}
