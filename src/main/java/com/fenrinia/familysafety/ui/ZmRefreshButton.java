/*
 * Keeps the label and the click routing in step through one state field. showProgress, showDone
 * and showFailed are the only ways to change that field, and each also swaps the text.
 * performClick reads the state on every tap. Callers drive the cycle by calling showProgress when
 * a sync starts and showDone or showFailed when it ends.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;

import com.fenrinia.gpstracker.R;

/**
 * Sync button with three states: ready ("Sync", a tap runs the sync listener), in progress
 * ("Syncing...", taps ignored) and failed ("Retry", a tap runs the retry listener). The plain click
 * listener runs only when no listener is set for the state.
 */
public class ZmRefreshButton extends Button {

	private static final int READY = 0;
	private static final int PROGRESS = 1;
	private static final int FAILED = 2;

	private int state = READY;
	private View.OnClickListener syncListener;
	private View.OnClickListener retryListener;

	public ZmRefreshButton(Context context) {
		super(context);
		// Both constructors start in the ready state with the Sync label, which replaces any text
		// given in the XML.
		showDone();
	}

	public ZmRefreshButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		showDone();
	}

	public void setSyncListener(View.OnClickListener listener) {
		syncListener = listener;
	}

	public void setRetryListener(View.OnClickListener listener) {
		retryListener = listener;
	}

	public void showProgress() {
		setState(PROGRESS, R.string.refresh_in_progress);
	}

	public void showDone() {
		setState(READY, R.string.refresh_sync);
	}

	public void showFailed() {
		setState(FAILED, R.string.retry);
	}

	private void setState(int newState, int label) {
		state = newState;
		setText(label);
	}

	@Override
	public boolean performClick() {
		if (state == PROGRESS) {
			// Returning false without a sound or a listener call makes taps during a sync do
			// nothing.
			return false;
		}
		View.OnClickListener listener = state == FAILED ? retryListener : syncListener;
		if (listener == null) {
			return super.performClick();
		}
		// The click sound is played here because the super call, which would normally play it, is
		// skipped on this path.
		playSoundEffect(SoundEffectConstants.CLICK);
		listener.onClick(this);
		return true;
	}
}
