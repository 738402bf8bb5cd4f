// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads): hears how loading an ad
// went; every method does nothing unless overridden, as in the library.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
