/*
 * Activity whose only view is a WebView built in code, with no layout file. The client is set
 * before loading, so it handles the first page as well as later links.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenrinia.gpstracker.R;

/**
 * Shows the web page of the "url" extra (a device-webview or device-notification service
 * message). Links open in the same view; the progress dialog closes when a page has loaded.
 */
public class WebViewActivity extends Activity {

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewLoadClient(this));

		// Kept in a field so it can be dismissed later; the dialog is indeterminate and can be
		// cancelled.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.webview_loading), true, true);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
