// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads): a request for an ad.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The ad server gave no ad; the stand-in, which sends no request, always ends so. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
