// Stand-in for com.android.vending.billing.util.IabHelper (the in-app billing helper, obfuscated as
// the app calls it). It answers UNPAID: setup succeeds, a purchase flow starts but never ends in a
// purchase and the inventory is empty; only a test's own call of the static test hook
// testHookSetPurchase brings a purchase into being.
//   IabHelper(Context, key); a() debug logging on; a(OnIabSetupFinishedListener) start setup;
//   b() dispose; c() subscriptions supported; d() flag end of async operation;
//   a(Activity, sku, itemType, OnIabPurchaseFinishedListener, payload) launch purchase flow;
//   a(requestCode, resultCode, Intent) handle the purchase screen's result;
//   a(QueryInventoryFinishedListener) query the inventory.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Imitates in-app billing with no billing service behind it. Setup must finish before a purchase
 * or inventory call, only one of these runs at a time until d() clears the flag, and every
 * instance reads one static map of test-hook purchases.
 */
public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void a(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void a(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void a(IabResult result, Inventory inventory);
    }

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /** The request code the purchase screen is started with; its result comes back under it. */
    public static final int PURCHASE_REQUEST_CODE = 10001;
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    /** Purchases set by the test hook, by sku: [itemType, orderId, token, title, price]. */
    private static final Map<String, String[]> testPurchases = new HashMap<String, String[]>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean debug;
    private boolean setupDone;
    private boolean disposed;
    private boolean subscriptionsSupported;
    private boolean asyncInProgress;
    private String asyncOperation = "";
    private String pendingSku;
    private String pendingPayload;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * The key is ignored here, whereas the public helper keeps it to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * TEST HOOK, for tests only: makes the user own sku as if bought through Google Play, with its
     * store listing (title, price such as "4.99"). A purchase flow for sku then ends in this
     * purchase, and the inventory lists it. Nothing else in the stand-in makes a purchase.
     */
    public static synchronized void testHookSetPurchase(String itemType, String sku, String orderId, String purchaseToken, String title, String price) {
        testPurchases.put(sku, new String[] { itemType, orderId, purchaseToken, title, price });
    }

    /** TEST HOOK, for tests only: forgets every purchase set by testHookSetPurchase. */
    public static synchronized void testHookClearPurchases() {
        testPurchases.clear();
    }

    private static synchronized String[] testPurchase(String sku) {
        return testPurchases.get(sku);
    }

    public final void a() {
        debug = true;
    }

    private void log(String msg) {
        if (debug) {
            Log.d("IabHelper", msg);
        }
    }

    /**
     * The public helper binds to the billing service and can report billing unavailable; this one
     * always succeeds and always marks subscriptions supported.
     */
    public final void a(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        log("Starting in-app billing setup.");
        mainHandler.post(new Runnable() {
            public void run() {
                if (disposed) {
                    return;
                }
                setupDone = true;
                subscriptionsSupported = true;
                if (listener != null) {
                    listener.a(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    /**
     * Only fields are reset here; the public helper also unbinds its service connection.
     */
    public final void b() {
        log("Disposing.");
        setupDone = false;
        disposed = true;
        context = null;
        purchaseListener = null;
    }

    public final boolean c() {
        checkNotDisposed();
        return subscriptionsSupported;
    }

    public final void d() {
        log("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * The public helper gets a buy intent from the billing service and starts it with
     * startIntentSenderForResult; here an ACTION_PURCHASE activity is started directly.
     */
    public final void a(Activity act, String sku, String itemType, OnIabPurchaseFinishedListener listener, String payload) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        if ("subs".equals(itemType) && !subscriptionsSupported) {
            d();
            if (listener != null) {
                listener.a(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            }
            return;
        }
        log("Constructing buy intent for " + sku + ", item type: " + itemType);
        pendingSku = sku;
        pendingPayload = payload;
        purchaseListener = listener;
        Intent intent = new Intent(ACTION_PURCHASE);
        intent.setPackage("com.android.vending");
        intent.putExtra("sku", sku);
        intent.putExtra("itemType", itemType);
        intent.putExtra("developerPayload", payload);
        try {
            act.startActivityForResult(intent, PURCHASE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            d();
            purchaseListener = null;
            if (listener != null) {
                listener.a(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
            }
        }
    }

    /** False when the result is not the purchase screen's; otherwise the purchase listener hears it. */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        d();
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            Object code = data.getExtras() != null ? data.getExtras().get(RESPONSE_CODE) : null;
            int responseCode = code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
            // The public helper verifies the returned purchase data and signature; here that data
            // is never read, and success rests only on the test hook.
            if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
                String[] owned = pendingSku != null ? testPurchase(pendingSku) : null;
                if (owned == null) {
                    // no Google Play here to sign purchase data, so none can be verified
                    result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + pendingSku);
                } else {
                    purchase = new Purchase(owned[1], context.getPackageName(), pendingSku, System.currentTimeMillis(), 0, pendingPayload, owned[2]);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new IabResult(responseCode, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        log("Purchase result: " + result);
        if (listener != null) {
            listener.a(result, purchase);
        }
        return true;
    }

    /**
     * The public helper asks the billing service for owned items; here the inventory comes only
     * from test-hook purchases.
     */
    public final void a(final QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        final Map<String, SkuDetails> owned = new HashMap<String, SkuDetails>();
        synchronized (IabHelper.class) {
            for (Map.Entry<String, String[]> entry : testPurchases.entrySet()) {
                String[] p = entry.getValue();
                owned.put(entry.getKey(), new SkuDetails(p[0], p[4], p[3]));
            }
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (disposed) {
                    return;
                }
                d();
                listener.a(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(owned));
            }
        });
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation(" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        log("Starting async operation: " + operation);
    }
}
