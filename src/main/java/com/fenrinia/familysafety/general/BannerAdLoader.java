package com.fenrinia.familysafety.general;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fenrinia.gpstracker.R;

/**
 * Builds a banner ad, stores the view and request on the AdHelper and adds the view to layout;
 * since it changes a view it must run on the main thread.
 */
final class BannerAdLoader implements Runnable {
    final AdHelper adOwner;
    final LinearLayout layout;

    BannerAdLoader(AdHelper adHelper, LinearLayout layout) {
        adOwner = adHelper;
        this.layout = layout;
    }

    @Override
    public final void run() {
        adOwner.adView = new AdView(adOwner.context);
        adOwner.adView.setAdUnitId(adOwner.context.getResources()
                                                  .getString(R.string.admob_uid));

        adOwner.adView.setAdSize(AdSize.BANNER);
        adOwner.adView.setAdListener(adOwner.hideOnFailureListener);

        adOwner.adRequest = new AdRequest.Builder().build();
        adOwner.adView.loadAd(adOwner.adRequest);
        layout.addView(adOwner.adView);
    }
}
