/*
 * Renders a Google Play purchase entry point in one of several layouts and drives the billing flow
 * behind it. The constructor stores the sku, the account id and a static activity, then creates
 * the IabHelper before building the view, so the helper exists by the time any button can be
 * tapped. Every button it inflates shares one BuyClickListener. The purchase result goes to
 * PurchaseFinishedListener, which posts an activation through postActivation on a background
 * thread and hands the inventory step to PurchaseInventoryListener, which then drops iabHelper.
 * The hosting activity must forward its results to handleActivityResult, and failures surface
 * through showErrorDialog.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.ZmActivationTranslater;
import com.brarinix.fenrinia.api.data.ActivationRecord;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.storage.ActivationStore;
import com.brarinix.fenrinia.api.storage.ActivationStoreFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePaymentView extends LinearLayout
{
	Context context;
    private boolean showTitle = true;
    private boolean showSubtitle = true;
    /**
     * Sent in the purchase payload as actId; it may be null.
     */
    String accountId = null;
	String sku = null;
	/**
	 * Selects the branch in setupView: 2 is the full-size next button, 3 and 4 the plans button, 5
	 * the popup button, and any other value the titled gateway line.
	 */
	private int layoutType = 1;
	
	/**
	 * Widths are in dp and converted with GeneralHelper.dpToPx; the wide one is used whenever no
	 * title is visible.
	 */
	private int wideButtonWidth = 278;
	private int narrowButtonWidth = 194;
	/**
	 * Package-visible so the listeners can use it; PurchaseInventoryListener sets it to null when
	 * the inventory query finishes, and every user of it checks for null first.
	 */
	IabHelper iabHelper;
	private static IabHelper sharedHelper;
	
    /**
     * A single listener instance serves whichever button setupView creates.
     */
    private View.OnClickListener clickListener = new BuyClickListener(this);
    
	// Called when the purchase flow finishes
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
    private View buttonView;
    
	/**
	 * Static, so all instances share the activity passed to the latest constructor;
	 * BuyClickListener starts the purchase flow from it.
	 */
	static Activity activity;
	
	public GooglePaymentView(Context ctx, Activity activity, String sku, boolean showTitle, boolean showSubtitle, String accountId, int layoutType)
	{
		super(ctx);
		this.context = ctx;
		GooglePaymentView.activity = activity;
		this.sku = sku;	
		
		this.showTitle = showTitle;
        this.showSubtitle = showSubtitle;
		this.accountId = accountId;
		this.layoutType = layoutType;
		
		if(sharedHelper == null)
		{
		    if(sharedHelper == null)
		    {
		        // The key string is read from resources, and a() plus the HelperSetupListener
		        // registration run straight after construction, before setupView.
		        iabHelper = new IabHelper(context, context.getString(R.string.appbill_pubkeY));
		        iabHelper.a();
		        iabHelper.a(new HelperSetupListener(this));
		    }
		}
		
		setupView();
	}

	private void setupView()
	{
	    LinearLayout.LayoutParams params = null;
		switch(layoutType)
		{
			// Full-size button that fills the parent in both directions.
			case 2:
			    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			    
			    buttonView = inflate(context, R.layout.btn_payment_next, null);
				buttonView.setOnClickListener(clickListener);
				
				addView(buttonView, params);
				break;
			// Layouts 3 and 4 produce the same plans button.
			case 3:
			    inflatePlansButton();
				break;
			case 4:
			    inflatePlansButton();
			    break;

			case 5:
			    buttonView = inflate(context, R.layout.btn_google_popup_go_premium, null);
                buttonView.setOnClickListener(clickListener);
                
                addView(buttonView);
                break;
            default :
            	// With a null context nothing is added and the view stays empty.
            	if(context != null)
            	{
	            	buttonView = inflate(context, R.layout.payment_gateway_line, null);        		
	        		
	        		TextView title = (TextView) buttonView.findViewById(R.id.tvPaymentTitle);
	        		TextView subtitle = (TextView) buttonView.findViewById(R.id.tvPaymentSubtitle);
	        		
	        		String titleStr = this.getResources().getString(R.string.payment_google_title);
	                String subtitleStr = this.getResources().getString(R.string.payment_google_subtitle);
	
	                // A title hidden by the caller and an empty string resource both hide the
	                // TextView; a layout without the TextView is skipped.
	                if (!showTitle || TextUtils.isEmpty(titleStr))
	                {
	                    if (title != null)
	                        title.setVisibility(View.GONE);
	                }
	                else
	                {
	                    if (title != null)
	                    {
	                        title.setText(titleStr);
	                        title.setVisibility(View.VISIBLE);
	                    }
	                }
	                
	                if (!showSubtitle || TextUtils.isEmpty(subtitleStr))
	                {
	                    if (subtitle != null)
	                        subtitle.setVisibility(View.GONE);
	                }
	                else
	                {
	                    if (subtitle != null)
	                    {
	                        subtitle.setText(subtitleStr);
	                        subtitle.setVisibility(View.VISIBLE);
	                    }
	                }
	                
	                
	                
	                RelativeLayout btnContainer = (RelativeLayout)buttonView.findViewById(R.id.rlPaymentButtonPlace);
	                LinearLayout layoutWrapper = (LinearLayout)buttonView.findViewById(R.id.llPaymentLayoutWrapper);
	                
	                Button b = new Button(context);
	                
	                int gravity;
	                int buttonWidth;
	                
	                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, GeneralHelper.dpToPx(50, context));
	                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	                
	                layoutWrapper.setLayoutParams(containerParams);     // Layout esta dentro do xml
	                
	                // Same test as for the title. With no visible title, the button is a wide,
	                // centered wallet button; otherwise it is a narrow, right-aligned pink button
	                // with text, so it sits next to the title.
	                if ((!showTitle || TextUtils.isEmpty(titleStr)))
	                {
	                    buttonWidth = GeneralHelper.dpToPx(wideButtonWidth, context);
	                    gravity = Gravity.CENTER;

	                    b.setBackgroundResource(R.drawable.btn_google_wallet);
	                }
	                else
	                {
	                    buttonWidth = GeneralHelper.dpToPx(narrowButtonWidth, context);
	                    gravity = Gravity.RIGHT;

	                    b.setBackgroundResource(R.drawable.btn_bg_pink_flat);
	                    b.setText(R.string.signup_premium);
	                    b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
	                    b.setPadding(GeneralHelper.dpToPx(10, context), 0, GeneralHelper.dpToPx(10, context), 0);
	                    b.setGravity(Gravity.CENTER);
	                    b.setTextColor(context.getResources().getColor(R.color.white));
	                    b.setTypeface(Typeface.DEFAULT_BOLD);
	                }
	
	                buttonParams.width = buttonWidth;
	                buttonParams.gravity = gravity;
	                b.setLayoutParams(buttonParams);
	                
	                b.setOnClickListener(clickListener);
	                
	                // Without the placeholder RelativeLayout the button is never attached, but the
	                // line itself is still added below.
	                if (btnContainer != null)
	                {
	                    containerParams.gravity = gravity;
	                    btnContainer.setGravity(gravity);
	                    btnContainer.setLayoutParams(containerParams);
	                    btnContainer.addView(b, buttonParams);
	                }
	                
	                
	                addView(buttonView, containerParams);
            	}
                break;
		}
	}
	
	/**
	 * Used for layouts 3 and 4: a button 120 dp wide and wrap-content high.
	 */
	private void inflatePlansButton()
	{
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GeneralHelper.dpToPx(120, context), LayoutParams.WRAP_CONTENT);
		buttonView = inflate(context, R.layout.btn_google_payment_monthly_and_year, null);
		buttonView.setOnClickListener(clickListener);
		
		addView(buttonView, params);
	}
	
	/**
	 * Returns null after the inventory query that follows a purchase has released the helper.
	 */
	public final IabHelper getHelper()
	{
		return iabHelper;
	}
	
	
	/**
	 * A null intent or a missing RESPONSE_CODE extra counts as 0 and the result goes to the
	 * helper. Any other code, for example 1, shows the generic failure dialog, and the helper
	 * never sees that result.
	 */
	public final void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
        int responseCode = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
        if (responseCode == 0)
        {
            iabHelper.a(requestCode, resultCode, data);
        }
        else
        {
        	String error = "RESPONSE_CODE=" + responseCode;
        	showErrorDialog(R.string.payment_fail_popup_desc);
        }
	}
	
	/**
	 * Builds an ActivationRecord from a completed purchase, saves it and syncs the store. It
	 * returns true only when all of that finished without throwing, and a null purchase returns
	 * false at once. PurchaseFinishedListener calls it on a background thread, so it must not
	 * touch views.
	 */
	public final boolean postActivation(Purchase purchase)
    {
        boolean ok = false;
        if (purchase != null)
        {
            try
            {
                Context context = this.context;
                Settings settings = SettingsFactory.create(context);

                ActivationRecord rec = new ActivationRecord();

                // The created time is the current time, while the activation time comes from the
                // purchase's own e() millis value.
                rec.setCreatedTime(TimeUtils.toMillis(Calendar.getInstance()));
                rec.setActivationTime(TimeUtils.fromMillis(Long.valueOf(purchase.e())));
                // Integer.parseInt throws NumberFormatException on a non-numeric translation; the
                // outer catch then leaves ok false and nothing is saved.
                rec.setPlanId(Integer.parseInt(ZmActivationTranslater.a(purchase.d())));

                rec.putField("partnerCode", "gdroidmkt");
                rec.putField("email", settings.getValue("deviceEmail"));
                rec.putField("orderStatus", ZmActivationTranslater.a(purchase.f()));
                rec.putField("orderId", purchase.b());
                rec.putField("purchaseTime", "" + purchase.e());
                rec.putField("gatewayId", "4");
                rec.putField("purchaseToken", purchase.h());

                rec.putField("packageName", purchase.c());
                try
                {
                    // Expects purchase.g() to hold JSON with a numeric t, which is the shape
                    // BuyClickListener builds; a non-JSON string also falls into the catch below.
                    JSONObject payloadObj = new JSONObject(purchase.g());
                    rec.putField("payloadTime", String.valueOf(payloadObj.getLong("t")));
                } catch (JSONException e)
                {
                    // payload without a timestamp is left out
                }

                // Save runs before sync; an exception from either one is caught below and leaves
                // ok false.
                ActivationStore store = ActivationStoreFactory.create(context);
                store.save(rec);
                store.sync();
                ok = true;
            }
            catch (Exception ex)
            {
                String error = "ZMActivation post() ERROR: " + ex.getMessage();
                ex.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * Shows a Holo light dialog with the payment-failure title and the given message; its OK
     * button runs FailDialogClickListener. It is called from click and billing callbacks, and
     * since it shows a dialog it must run on the UI thread.
     */
    void showErrorDialog(int messageResId)
	{
	    AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog)).create();
		
	    dialog.setTitle(context.getString(R.string.payment_fail_popup_title));
	    dialog.setMessage(context.getString(messageResId));
	    
	    dialog.setCancelable(true);
	    dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new FailDialogClickListener(this));
		
	    
		dialog.show();
	}
}
