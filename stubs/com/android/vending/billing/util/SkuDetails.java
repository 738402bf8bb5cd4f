// Stand-in for com.android.vending.billing.util.SkuDetails (the in-app billing helper, obfuscated
// as the app calls it): a product's store listing. b() type ("inapp"/"subs"), c() price, d() title.
package com.android.vending.billing.util;

public final class SkuDetails {
    private final String type;
    private final String price;
    private final String title;

    SkuDetails(String type, String price, String title) {
        this.type = type;
        this.price = price;
        this.title = title;
    }

    public final String b() {
        return type;
    }

    public final String c() {
        return price;
    }

    public final String d() {
        return title;
    }
}
