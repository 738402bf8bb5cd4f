/*
 * Shows a banner ad in a given layout: loadAd checks the account, then posts a BannerAdLoader to
 * the activity's UI thread to do the loading. The failure listener hides the adView field, so that
 * field has to be set before a load can fail.
 */
package com.fenrinia.familysafety.general;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows a banner ad in a screen's ad container, for free accounts while the server's feature flag
 * mustShowAdsInsideApp asks for ads.
 */
public final class AdHelper
{
	final Activity activity;
	final Context context;
	AdView adView;
	AdRequest adRequest;

	/**
	 * Hides the banner when no ad came, so an empty strip is not left on the screen.
	 */
	final AdListener hideOnFailureListener = new AdListener()
	{
		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			adView.setVisibility(View.GONE);
		}
	};

	public AdHelper(Activity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	public final void loadAd(LinearLayout layout)
	{
		// A paid account never gets an ad, whatever the flag says.
		if (DeviceRegistrar.isFreeAccount() && DeviceRegistrar.mustShowAds())
		{
			this.activity.runOnUiThread(new BannerAdLoader(this, layout));
		}
	}
}
