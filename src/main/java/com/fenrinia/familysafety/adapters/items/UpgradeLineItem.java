/*
 * Holds the title, subtitle, icon and background color of one upgrade line, filled either field by
 * field after the empty constructor or all at once from resource ids.
 */
package com.fenrinia.familysafety.adapters.items;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class UpgradeLineItem {
	
	public String title;
	public String subtitle;
	public Drawable icon;
	public int color;
	
	/**
	 * Leaves the strings and icon null and the color zero for the caller to set.
	 */
	public UpgradeLineItem() {
		
		
	}

	/**
	 * Resolves all four resource ids against the context at once. bgResId must name a color
	 * resource.
	 */
	public UpgradeLineItem(Context context, int titleResId, int subtitleResId, int iconResId, int bgResId) {
		
		this.title = context.getResources().getString(titleResId);
		this.subtitle = context.getResources().getString(subtitleResId);
		this.icon = context.getResources().getDrawable(iconResId);
		this.color = context.getResources().getColor(bgResId);
	}
}
