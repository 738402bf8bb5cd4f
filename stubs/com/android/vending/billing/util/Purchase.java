// Stand-in for com.android.vending.billing.util.Purchase (the in-app billing helper, obfuscated as
// the app calls it): one purchase. b() order id, c() package name, d() sku, e() purchase time in
// ms, f() purchase state (0 purchased, 1 canceled, 2 refunded), g() developer payload, h() token.
// Only IabHelper's test hook brings a purchase into being.
package com.android.vending.billing.util;

public final class Purchase {
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;

    Purchase(String orderId, String packageName, String sku, long purchaseTime, int purchaseState, String developerPayload, String token) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public final String b() {
        return orderId;
    }

    public final String c() {
        return packageName;
    }

    public final String d() {
        return sku;
    }

    public final long e() {
        return purchaseTime;
    }

    public final int f() {
        return purchaseState;
    }

    public final String g() {
        return developerPayload;
    }

    public final String h() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", sku=" + sku + ", state=" + purchaseState + "}";
    }
}
