package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrinia.familysafety.base.AccountInfo;
import com.fenrinia.familysafety.base.AppHelper;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.gpstracker.R;

/**
 * Screen for requesting a callback, with the number prefilled from the account.
 */
public class Callback extends PopupActivity {
	
	Context context;
	
	AppHelper adHelper;
	protected View.OnClickListener closeClickListener = new CallbackClickListener(this);
	
	private EditText numberInput;
	private View.OnClickListener callButtonListener = new CallbackButtonListener(this);
	
	SharedPreferences accountPrefs;
	ProgressDialog progressDialog;
	AlertDialog alertDialog;
	Dialog expiredDialog;
	
	private ZmApplication app;
	private final Runnable resumeTask = new ShowExpiredTask(this);
	private final Runnable pauseTask = new HideExpiredTask(this);	
	
	/**
	 * Cancellable dialog offering an upgrade; touching outside also dismisses it.
	 */
	public void showFeatureExpired() {
		final Dialog d = new Dialog(context, R.style.ThemeDialogCustomZM);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.callback_feature_expired);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
         
        Button upgradeButton = (Button) d.findViewById(R.id.btnUpgrade);
        upgradeButton.setOnClickListener(new UpgradeClickListener(this));
        
        d.show();
        expiredDialog = d;
	}      
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (ZmApplication) getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.callback);
			
		initHeader();
		
		adHelper = new AppHelper(Callback.this);
		
		accountPrefs = context.getSharedPreferences("accountPrefs", Context.MODE_PRIVATE);		
		
		TextView note2 = (TextView) findViewById(R.id.tvCallbackNote2);
		note2.setText(Html.fromHtml(getString(R.string.callback_note2)));
		
		TextView alertText = (TextView) findViewById(R.id.tvCallbackAlertText);
		alertText.setText(Html.fromHtml(getString(R.string.callback_warning_text)));
		
		RelativeLayout rlAdmob = (RelativeLayout) findViewById(R.id.rlAdmob);
			
		numberInput = (EditText) findViewById(R.id.etNumberToCall);
		
		// Prefills only when the input exists and the account has a non-empty phone number.
		if (numberInput != null) {
			AccountInfo ai = adHelper.getAccountInfo();
			if (ai != null) {
				if (!TextUtils.isEmpty(ai.phoneNumber)) {
					numberInput.setText(GeneralHelper.formatPhoneNumber(ai.phoneNumber, context));
					numberInput.requestFocus();
				}
			}
		}
        
        Button callButton = (Button) findViewById(R.id.btnCallback);
        if (callButton != null) callButton.setOnClickListener(callButtonListener);
		
        if (!adHelper.shouldShowAds()) {
			if (rlAdmob != null)  {rlAdmob.setVisibility(View.GONE);}
		}
	}
    
    @Override
	  public void onPause() {
	    super.onPause();
	    
	    app.setShowExpiredTask(null);
	    app.setHideExpiredTask(null);	    
	  }
	
    @Override
	  public void onResume() {
	    super.onResume();
	    
	    app.setShowExpiredTask(resumeTask);	    
	    app.setHideExpiredTask(pauseTask);
	  }
}
