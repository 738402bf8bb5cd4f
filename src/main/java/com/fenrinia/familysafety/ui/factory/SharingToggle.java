/*
 * A TextView whose label follows one boolean: setSharing stores the value and picks the on or
 * paused string, and isSharing reads it back.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenrinia.gpstracker.R;

/**
 * Shows whether this device shares its location. It never flips itself: the touch listener of
 * the devices list decides, after asking for a pause duration.
 */
public class SharingToggle extends TextView {

	/**
	 * Starts as true, but the text is not set until the first setSharing call, so the XML text
	 * shows until then.
	 */
	private boolean sharing = true;

	public SharingToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final boolean isSharing() {
		return sharing;
	}

	public final void setSharing(boolean sharing) {
		this.sharing = sharing;
		setText(sharing ? R.string.location_sharing_on : R.string.location_sharing_paused);
	}
}
