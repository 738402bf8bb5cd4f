package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.calls.CallLogStore;
import com.brarinix.fenrinia.api.calls.CallLogStoreFactory;
import com.fenrinia.familysafety.adapters.CallLogAdapter;
import com.fenrinia.familysafety.base.AppHelper;
import com.fenrinia.gpstracker.R;

/**
 * Screen listing the call log of the selected device, with a sync button and a no-calls message.
 */
public class CallHistory extends PopupActivity {
	
	Context context;
	private CallLogStore callLogProvider;
	
	private Cursor callCursor;
	private ListView callListView;
	private CallLogAdapter callLogAdapter;
	private AppHelper adHelper;		
	
	ZmRefreshButton syncButton = null;
	ZmRefreshButton noCallsSyncButton = null;
	
	protected View.OnClickListener syncClickListener = new SyncClickListener(this);	
	
	protected View.OnClickListener refreshClickListener = new RefreshClickListener(this);
	protected View.OnClickListener retryClickListener = new RetryClickListener(this);
	
	final Runnable reloadTask = new ReloadCallsTask(this);
	final Runnable clearTask = new ClearCallsTask(this);
	
	public void loadCalls() {
		callCursor =  callLogProvider.getCalls(selectedDevice.getId());
		
		// Ties the cursor to this activity's lifecycle.
		startManagingCursor(callCursor);
		
		// An empty cursor shows the no-calls layout, whose own sync button uses the same
		// listeners. The adapter is still set below even when empty.
		if (callCursor.getCount() <= 0) {
			ListView callsList = (ListView) findViewById(R.id.lvCallList);		
			callsList.setVisibility(View.GONE);
			
			LinearLayout infoMessagesLayout = (LinearLayout) findViewById(R.id.llInfoMessages);
	
			LayoutInflater inflater = getLayoutInflater();				

			View noCallsLayout = inflater.inflate(R.layout.no_calls, null);
			noCallsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			TextView tvNote = (TextView) noCallsLayout.findViewById(R.id.tvNote);
			tvNote.setText(Html.fromHtml(getString(R.string.wait_note)));
			
			infoMessagesLayout.removeAllViews();
			infoMessagesLayout.addView(noCallsLayout);
			
			infoMessagesLayout.setVisibility(View.VISIBLE);
			
			// noCallsSyncButton is non-null only after a load that found no calls.
			noCallsSyncButton = (ZmRefreshButton) noCallsLayout.findViewById(R.id.btnSync);
			noCallsSyncButton.setOnClickListener(refreshClickListener);
			noCallsSyncButton.setSyncListener(refreshClickListener);
			noCallsSyncButton.setRetryListener(retryClickListener);
		} else {
			LinearLayout infoMessagesLayout = (LinearLayout) findViewById(R.id.llInfoMessages);
			infoMessagesLayout.setVisibility(View.GONE);
			ListView callsList = (ListView) findViewById(R.id.lvCallList);
			callsList.setVisibility(View.VISIBLE);
		}
		
		callLogAdapter = new CallLogAdapter(context, callCursor);
		callListView.setAdapter(callLogAdapter);
	}
	
	protected void syncCalls(){
		// The no-calls button is animated only when the header sync button exists.
		if (syncButton != null) {
			syncButton.showProgress();
			if (noCallsSyncButton != null) noCallsSyncButton.showProgress();
		}
		
		// Each sync starts a new untracked thread.
		Runnable task = new SyncCallsTask(this);
        Thread worker = new Thread(task);                        
        worker.start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_history);
		
		initHeader();
		
		syncButton = (ZmRefreshButton) findViewById(R.id.btnSync);
		
		adHelper = new AppHelper(CallHistory.this);
		
		RelativeLayout rlAdmob = (RelativeLayout) findViewById(R.id.rlAdmob);
		if (!adHelper.shouldShowAds()) {
			if (rlAdmob != null)  {rlAdmob.setVisibility(View.GONE);}
		} 
		
		callListView = (ListView) findViewById(R.id.lvCallList);
		callLogProvider = CallLogStoreFactory.getInstance(context);
			
		// Assumes btnSync exists in call_history.
		syncButton.setOnClickListener(refreshClickListener);
		syncButton.setSyncListener(refreshClickListener);
		syncButton.setRetryListener(retryClickListener);		
	}
	
	/**
	 * Reloads the calls every time the activity returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadCalls();
	}
	
	@Override
    protected void onStop() {
		// If super.onStop throws, the closes are skipped and the error is swallowed.
		try {
			super.onStop();		
			if (callLogAdapter != null) {
				callLogAdapter.getCursor().close();
				callLogAdapter = null;
			}
			if (callCursor != null) {
				callCursor.close();
			}
		} catch (Exception e) {
			getClass().getName();
		}
	}
}
