/*
 * Caches one upgrade row's title and description views for reuse.
 */
package com.fenrinia.familysafety.adapters;

import android.widget.TextView;

final class UpgradeViewHolder {
	TextView titleView;
	TextView descriptionView;
}
