package com.fenrinia.familysafety.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the location details panel of one device.
 */
public final class DeviceViewHolder {
	public ImageView signalImage;
	public ImageView batteryImage;
	public ImageView speedImage;
	public ImageView accuracyImage;
	public ImageView activityImage;
	public ImageView wifiImage;
	public ImageView latImage;
	public ImageView lonImage;
	public ImageView addressImage;
	public TextView lonLabel;
	public TextView latLabel;
	public TextView signalText;
	public TextView batteryText;
	public TextView speedText;
	public TextView accuracyText;
	public TextView activityText;
	public TextView wifiText;
	public TextView latitudeText;
	public TextView longitudeText;
	public TextView addressText;
	public TextView addressLabel;
	public LinearLayout actionButtons;
	public ImageView sendMessageButton;
	public ImageView callButton;
	public LinearLayout addressLayout;
	public LinearLayout fifthRow;
	public LinearLayout fourthRow;
}
