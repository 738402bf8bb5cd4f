// Stand-in for com.android.vending.billing.util.Inventory (the in-app billing helper, obfuscated as
// the app calls it): the listings of the products the user owns. a(sku) gives one, or null.
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {
    private final Map<String, SkuDetails> skuMap;

    Inventory(Map<String, SkuDetails> skuMap) {
        this.skuMap = new HashMap<String, SkuDetails>(skuMap);
    }

    public final SkuDetails a(String sku) {
        return skuMap.get(sku);
    }
}
