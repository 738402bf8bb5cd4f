/*
 * Fills the views of an inflated bubble layout by id: the header and message TextViews and the
 * daBalloonAvatar DeviceAvatar. The setters only look up and update children, so they work only
 * after inflation has added them.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.gpstracker.R;

/**
 * A message bubble of the SMS conversation: a header line, the message text and, for messages
 * sent by a family device, that device's avatar.
 */
public class MessageBallon extends RelativeLayout {

	public MessageBallon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null device hides the avatar.
	 */
	public final void setDevice(Device device) {
		DeviceAvatar avatar = (DeviceAvatar) findViewById(R.id.daBalloonAvatar);
		// Layouts without an avatar child skip this step silently.
		if (avatar != null) {
			if (device == null) {
				avatar.setVisibility(GONE);
			} else {
				avatar.setVisibility(VISIBLE);
				// Uses avatar preset 3.
				avatar.setDevice(device, 3);
			}
		}
	}

	/**
	 * Unlike setDevice, this has no null check, so a layout without tvBalloonMessage throws here.
	 */
	public final void setMessage(String message) {
		((TextView) findViewById(R.id.tvBalloonMessage)).setText(message);
	}

	public final void setHeader(String header) {
		((TextView) findViewById(R.id.tvBalloonHeader)).setText(header);
	}
}
