/*
 * Rebinds the speed alert screen: it reattaches the speedometer to speedValue, updates the layout,
 * binds views, sets the background photo and finally calls finishBinding.
 */
package com.fenrinia.familysafety.ui;

import android.widget.ImageView;

import com.fenrinia.gpstracker.R;

final class SpeedAlertRefreshRunnable implements Runnable {
	
	final SpeedAlertScreen owner;
	
	SpeedAlertRefreshRunnable(SpeedAlertScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		// The speedometer may be null; the layout and binding steps below still run.
		if (owner.speedometer != null) {
			owner.speedometer.attach(owner.speedValue);
		}
		owner.updateLayout();
		owner.bindViews();
		
		ImageView bgView = (ImageView) owner.rootView.findViewById(R.id.ZmImageViewBg);
		bgView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.bg_photo));
		
		owner.finishBinding();
	}
}
