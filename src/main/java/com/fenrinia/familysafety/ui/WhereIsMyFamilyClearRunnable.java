/*
 * Rebuilds the family member list by removing every child of familyMemberLinearLayout and then
 * calling populateFamilyList, so no old rows remain.
 */
package com.fenrinia.familysafety.ui;

import android.widget.LinearLayout;

import com.fenrinia.gpstracker.R;

final class WhereIsMyFamilyClearRunnable implements Runnable {
	
	final WhereIsMyFamilyActivity owner;
	
	WhereIsMyFamilyClearRunnable(WhereIsMyFamilyActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		// clear list view
		((LinearLayout) owner.findViewById(R.id.familyMemberLinearLayout)).removeAllViews();
		
		// populate list view
		owner.populateFamilyList();
	}
}
