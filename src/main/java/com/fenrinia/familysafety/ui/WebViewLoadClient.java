/*
 * WebView client that keeps each link inside the same WebView and dismisses the owner's progress
 * dialog once a page finishes loading.
 */
package com.fenrinia.familysafety.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewLoadClient extends WebViewClient {
	
	final WebViewActivity owner;
	
	WebViewLoadClient(WebViewActivity activity) {
		super();
		owner = activity;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled, since loadUrl has already been called on the
		// same view.
		return true;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		if (owner.progressDialog.isShowing()) {
			// Any exception from dismiss is caught, so it does not escape this callback.
			try {
				owner.progressDialog.dismiss();
			} catch (Exception e) {
				getClass().getName();
			}
		}
	}
}
