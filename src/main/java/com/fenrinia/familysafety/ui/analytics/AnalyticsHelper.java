/*
 * Reports screen views, events and purchases to Google Analytics and Flurry through static methods
 * that share static state. start must run first: it keeps the application, reads the account id,
 * sets a default category, sends a screen view and opens a Flurry session. getTracker builds and
 * caches the Analytics tracker only after start has set the application. stop closes the Flurry
 * session using the context that start saved.
 */
package com.fenrinia.familysafety.ui.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brarinix.fenrinia.api.config.Settings;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.gpstracker.R;

public class AnalyticsHelper {
	  
	private static Context context;
	private static String accountId;
	private static String category;
	private static Tracker tracker = null;
	private static Activity activity;
	private static ZmApplication app;
  
	public static void start(Activity activity) {
		AnalyticsHelper.activity = activity;
		app = (ZmApplication)AnalyticsHelper.activity.getApplication();
		AnalyticsHelper.context = app.getApplicationContext();
		// The account id is read only while it is still unknown. If settings are unavailable, it
		// stays null and is tried again on the next start.
		if(AnalyticsHelper.accountId == null) {
			Settings prefs = ZmApplication.getPrefs();
			if(prefs != null) {
				AnalyticsHelper.accountId = prefs.getString("accountId");
			}
		}
		if(AnalyticsHelper.category == null) {
			// The category is the Analytics event category and the first part of every Flurry
			// event name.
			AnalyticsHelper.category = "android-v18";
		}
		// Google Analytics
		Tracker t = getTracker();
		t.setScreenName(AnalyticsHelper.activity.getClass().getName());
		t.send(new HitBuilders.AppViewBuilder().build());
		// Flurry
		Resources res = AnalyticsHelper.context.getResources();
		String apiKey = res.getString(R.string.flurry_api_key);
		FlurryAgent.onStartSession(AnalyticsHelper.context, apiKey);
	    if(AnalyticsHelper.accountId != null) {
	    	FlurryAgent.setUserId(AnalyticsHelper.accountId);
	    }
	}
	
	public static void logEvent(String action, String label) {
		// No tracker before the first start(); the event then goes to Flurry only.
		if (getTracker() != null)
		getTracker().send(new HitBuilders.EventBuilder()
	    	.setCategory(category)
	    	.setAction(action)
	    	.setLabel(label)
	    	.setValue(1)
	    	.build());
		// Example: action "share" and label "map" give the Flurry event "android-v18_share_map_1".
		String prefix = category + "_" + action + "_" + label;
		String flurry1 = prefix + "_1";
		FlurryAgent.logEvent(flurry1);
		Log.d(AnalyticsHelper.class.getName(), "FlurryAgent.logEvent(" + flurry1 + ")");
	}
	
	public static void logTransaction(String transactionId, String productId, String productName, String productCategory, String storeName, double price, String currencyCode) {
		// No tracker before the first start(): nothing is sent.
		if (getTracker() == null) {
			return;
		}
		// A transaction hit and an item hit share the transaction id. With quantity 1, the price
		// is both the revenue and the item price, and tax and shipping are zero.
		getTracker().send(new HitBuilders.TransactionBuilder()
			.setTransactionId(transactionId)
			.setAffiliation(storeName)
			.setRevenue(price)
			.setTax(0)
			.setShipping(0)
			.setCurrencyCode(currencyCode)
			.build());
		getTracker().send(new HitBuilders.ItemBuilder()
			.setTransactionId(transactionId)
			.setName(productName)
			.setSku(productId)
			.setCategory(productCategory)
			.setPrice(price)
			.setQuantity(1)
			.setCurrencyCode(currencyCode)
			.build());
	}
	
	public static void stop(){
        FlurryAgent.onEndSession(context);
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one tracker. The user id is set only
	 * when the tracker is built, so an account id read by a later start never reaches Analytics.
	 */
	synchronized private static Tracker getTracker() {
		if(tracker != null) {
			return tracker;
		} else {
			if(app == null) {
				return null;
			} else {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
				analytics.getLogger().setLogLevel(0);
				tracker = analytics.newTracker(R.xml.ga_global_tracker);
				if(accountId != null) {
					Log.d(AnalyticsHelper.class.getName(), "Google Analytics: setting UserId=" + accountId);
					tracker.set("&uid", accountId);
				}
				return tracker;
			}
		}
	}
  
}
