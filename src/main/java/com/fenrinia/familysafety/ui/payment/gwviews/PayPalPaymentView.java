/*
 * Shows a PayPal payment entry in the same gateway-line layout as the Google view and coordinates
 * its checkout. The constructor starts PayPalInitTask on a new thread. Until that task's handler
 * message arrives, setupView shows a disabled button image with a scrolling border inside a
 * clipping frame, which PayPalHandler later hides in favour of the real button. A tap checks
 * connectivity, shows a progress dialog and runs PreapprovalTask; later handler messages either
 * show an error or launch the checkout. The context, the activation id and both callbacks are
 * static, so all instances share them and the last write wins.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.util.ZmActivationTranslater;
import com.paypal.android.MEP.a_2;
import com.paypal.android.MEP.e;
import com.brarinix.fenrinia.api.data.ActivationRecord;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.storage.ActivationStore;
import com.brarinix.fenrinia.api.storage.ActivationStoreFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.payment.gwviews.observers.PayPalPaymentObserver;
import com.fenrinia.gpstracker.R;

import java.util.Calendar;

public final class PayPalPaymentView extends LinearLayout implements View.OnClickListener
{
    /**
     * Overwritten by every constructor; the handler, the init task, the activation lookup and the
     * dialogs all use whichever context was set last.
     */
    public static Context context;
    /**
     * Static hooks run by runSuccessCallback and runFailureCallback; leaving one unset makes its
     * run a no-op.
     */
    private static Runnable successCallback = null;
    private static Runnable failureCallback = null;
    /**
     * Set to null when postPendingActivation fails; read by fetchActivationId and by PayPalHandler
     * before launching the checkout.
     */
    static String activationId = null;
    protected ProgressDialog progressDialog;
    private TextView titleView;
    private TextView subtitleView;
    String title;
    private String subtitle;
    FrameLayout paymentFrame;
    /**
     * Non-null once setupView has built the layout, which makes any later setupView call a no-op.
     */
    View contentView = null;
    boolean showTitle = true;
    private boolean showSubtitle = true;
    private String planCode = null;
    private PreapprovalTask pendingTask = null;
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so its
     * messages are handled there.
     */
    @SuppressLint("HandlerLeak") 
	Handler handler = new PayPalHandler(this);
    
    a_2 paypalButton;
    Activity activity;
	
	PayPalPaymentObserver paymentObserver;
	
	e paypalService;	
	
	/*
	 * Constructors
	 */	
	public PayPalPaymentView(Context context, Activity activity, String plan, boolean title, boolean subtitle)
	{
	    super(context);
		PayPalPaymentView.context = context;
		paypalService = null;
		paypalButton = null;
		this.activity = activity;
		planCode = plan;
		
		showTitle = title;
		showSubtitle = subtitle;
		
		paymentObserver = new PayPalPaymentObserver();
		PayPalPaymentObserver.registerFailureCallback();
		PayPalPaymentObserver.registerSuccessCallback();
		
		if(paypalService == null)
		{	
			paypalService = e.a();
			PayPalInitTask task = new PayPalInitTask(this);			    
			new Thread(task).start();
		}		
		
		setupView();
	}

	/**
	 * Looks up the stored record for activationId and returns that record's own activation id. It
	 * returns null when no id is set or no record matches, and it relies on the static context, so
	 * a view must have been constructed first.
	 */
	public static String fetchActivationId()
	{
		if(activationId != null)
		{
			
			ActivationStore store = ActivationStoreFactory.create(context);
			String msg = "Contacted database with: " + activationId;
			
			String transId = null;
            ActivationRecord activation = store.find(activationId);
            if (activation != null)
            {
                transId = activation.getActivationId();
                msg = "Activation Id: " + transId;
            }
            
            return transId;
		}
		return null;
	}
	
	protected static String getStoredActivationId()
	{
		return activationId;
	}	
	
    
    /**
     * Callbacks are static, so setting one replaces it for every instance.
     */
    public static void setSuccessCallback(Runnable callback)
    {
        successCallback = callback;
    }

    public static void setFailureCallback(Runnable callback)
    {
        failureCallback = callback;
    }

    public static void runSuccessCallback()
    {
        if (successCallback != null)
            successCallback.run();
    }
	
    /**
     * Runs on the caller's thread; ErrorDialogClickListener calls it from the error dialog's OK
     * button.
     */
    public static void runFailureCallback()
    {
    	if (failureCallback != null)
    		failureCallback.run();
    }
    
    /**
     * Builds the line only once. The title and subtitle come from string resources, followed by a
     * placeholder button whose size depends on whether the title shows.
     */
    final void setupView()
    {
		if(context != null)
		{	
			if(contentView != null)
				return;
			
			paymentFrame = new FrameLayout(context);
			
			Button b = new Button(context);
			contentView = inflate(context, R.layout.payment_gateway_line, null);        		
    		
    		titleView = (TextView) contentView.findViewById(R.id.tvPaymentTitle);
    		subtitleView = (TextView) contentView.findViewById(R.id.tvPaymentSubtitle);
    		
    		title = this.getResources().getString(R.string.payment_paypal_title);
    		subtitle = this.getResources().getString(R.string.payment_paypal_subtitle);

    		
            
    		// A false flag from the caller and an empty resource both hide the title; the same
    		// test picks the button size further down.
    		if(showTitle == false || TextUtils.isEmpty(title))
    		{
    			if (titleView != null)
    				titleView.setVisibility(View.GONE);
    		}
    		else
    		{   			
                if (titleView != null)
                {
                	titleView.setText(title);
                	titleView.setVisibility(View.VISIBLE);
                }
    		}
            
    		if(showSubtitle == false || TextUtils.isEmpty(subtitle))
    		{
                if (subtitleView != null)
                	subtitleView.setVisibility(View.GONE);
    		}
    		else
    		{
                if (subtitleView != null)
                {
                	subtitleView.setText(subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                }
    		}
    		            
            
            
            
            LinearLayout layoutWrapper = (LinearLayout)contentView.findViewById(R.id.llPaymentLayoutWrapper);
            
            int gravity;
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            
    		
    		int buttonWidth;
            int buttonHeight;
    		
            RelativeLayout btnContainer = (RelativeLayout)contentView.findViewById(R.id.rlPaymentButtonPlace);
            // With no visible title the button is 278 x 43 dp and centered; with a title it is 194
            // x 37 dp and right-aligned next to it.
            if ((showTitle == false || TextUtils.isEmpty(title)))
            {
            	b.setBackgroundResource(R.drawable.button_paypal_unabled_278_43);
                gravity = Gravity.CENTER;
                buttonWidth = GeneralHelper.dpToPx(278, context);
                buttonHeight = GeneralHelper.dpToPx(43, context);
            }
            else
            {
            	b.setBackgroundResource(R.drawable.button_paypal_unabled_194_37);
                gravity = Gravity.RIGHT;
                buttonWidth = GeneralHelper.dpToPx(194, context);
                buttonHeight = GeneralHelper.dpToPx(37, context);
            }
                
            // The border image is laid out 10000 px wide, far wider than the frame. It moves left
            // by up to 5000 px over 15 s and repeats forever (-1), so it never runs out of image,
            // and clipChildren keeps it inside the frame.
            int borderSize = 10000;
            containerParams.gravity = gravity;
            btnContainer.setGravity(gravity);
            btnContainer.setLayoutParams(containerParams);
            
            LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);            
            
            LinearLayout.LayoutParams btnBorderParams = new LinearLayout.LayoutParams(borderSize, buttonHeight);
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT);
            
            
            borderParams.gravity = gravity;
            paymentFrame.addView(b, borderParams);
            
            
            ImageView btnBorder = new ImageView(context);
            btnBorder.setBackgroundResource(R.drawable.btn_bg_continuous);
            TranslateAnimation btnBorderAnimation =new TranslateAnimation(0,-5000,0,0);
            btnBorderAnimation.setDuration(15000);
            btnBorderAnimation.setRepeatCount(-1);
            btnBorder.startAnimation(btnBorderAnimation);
            paymentFrame.setClipChildren(true);
            paymentFrame.addView(btnBorder, btnBorderParams);
            
            // The frame takes the button width chosen above, which bounds the visible part of the
            // border.
            btnContainer.addView(paymentFrame, frameParams);
            layoutWrapper.setLayoutParams(containerParams);
			
    		addView(contentView, containerParams);
		}
		else
			return;
    }
	
    
    
	/**
	 * With an active network it shows the progress dialog, reusing one created earlier, and runs a
	 * new PreapprovalTask with argument 0. Without one it shows the PayPal posting error instead.
	 * A null result from getActiveNetworkInfo is the only case treated as offline.
	 */
	public final void onClick(View v)
	{
		//Check network connection status
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		boolean isConnected = activeNetwork == null ? false : true;
		
		if(isConnected)
		{	
			//fire the waiting cursor
			if (progressDialog != null)
			{
			    progressDialog.show();
			}
			else
			{
			    progressDialog = new ProgressDialog(context);
			    progressDialog.setMessage(this.getResources().getString(R.string.connecting_to_paypal));
			    progressDialog.setTitle(this.getResources().getString(R.string.getting_data_from_server));
			    // Not cancelable, so the dialog stays until handler code 1 hides it or showError
			    // dismisses it.
			    progressDialog.setCancelable(false);
			    progressDialog.show();
			}

			pendingTask = new PreapprovalTask(this);
			pendingTask.execute(0);
	
		}
		else
		{			
			if(progressDialog != null)
				progressDialog.dismiss();
			
			String msg = context.getString(R.string.error_paypal_post);
			showError(msg);
		}
	}
	
    /**
     * Dismisses any progress dialog first, then shows an alert titled with the app name whose OK
     * button runs the failure callback through ErrorDialogClickListener; it must run on the UI
     * thread.
     */
    final void showError(String message)
    {

		if(progressDialog != null)
			progressDialog.dismiss();
		
		getClass().getName();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.ok, new ErrorDialogClickListener(this));
		
		AlertDialog alert = builder.create();
		alert.show();
    }
    
	/**
	 * Saves a pending ActivationRecord for a PayPal order id and syncs the store. It returns true
	 * on success and false for a null id or any exception. The plan id is planCode passed through
	 * the translater, so a non-numeric result throws and is caught, and any failure also clears
	 * the static activationId.
	 */
	public final boolean postPendingActivation(String orderId)
	{
        boolean ok = false;
        if (orderId != null)
        {
            try
            {
                Context context = PayPalPaymentView.context;
                Settings settings = SettingsFactory.create(context);

                String plan = PayPalPaymentView.this.planCode;

                ActivationRecord rec = new ActivationRecord();

                rec.setCreatedTime(TimeUtils.toMillis(Calendar.getInstance()));
                // The created and activation times come from two separate calendar reads, so they
                // can differ by a few milliseconds; purchaseTime reuses the second read.
                long now = TimeUtils.toMillis(Calendar.getInstance());
                rec.setActivationTime(TimeUtils.fromMillis(Long.valueOf(now)));
                rec.setPlanId(Integer.parseInt(ZmActivationTranslater.a(plan)));

                rec.putField("partnerCode", "5");
                rec.putField("email", settings.getValue("deviceEmail"));
                rec.putField("orderStatus", "pending");
                // The order id also serves as foreignId and purchaseToken.
                rec.putField("orderId", orderId);
                rec.putField("foreignId", orderId);
                rec.putField("purchaseTime", "" + now);
                rec.putField("gatewayId", "5");
                rec.putField("purchaseToken", orderId);

                ActivationStore store = ActivationStoreFactory.create(context);
                store.save(rec);
                store.sync();
                ok = true;
            }
            catch (Exception ex)
            {
                getClass().getName();
                String error = "ZMActivation post() ERROR: " + ex.getMessage();
                ex.printStackTrace();
                activationId = null;
            }
        }
        else
        {
            getClass().getName();
        }
        return ok;
	}
}
