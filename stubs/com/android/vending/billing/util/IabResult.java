// Stand-in for com.android.vending.billing.util.IabResult (the in-app billing helper, obfuscated as
// the app calls it): the outcome of a billing operation. a() message, b() success, c() failure.
package com.android.vending.billing.util;

public final class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        // Appends the bare code number; the helper's own class appends its description.
        this.message = message + " (response: " + response + ")";
    }

    public final String a() {
        return message;
    }

    public final boolean b() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public final boolean c() {
        return !b();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
