/*
 * Binds each SMS log row to a chat row. The direction picks the right-hand balloon for incoming
 * messages and the left-hand one, tagged with the device, for outgoing ones. The chosen balloon
 * gets the message text and a header built from the contact, the number, and the local date and
 * time.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;

import com.brarinix.fenrinia.api.cache.SmsEntry;
import com.brarinix.fenrinia.api.cache.SmsLogStore;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.factory.MessageBallon;
import com.fenrinia.gpstracker.R;

import java.util.Date;

public final class SmsMessagesAdapter extends CursorAdapter {
	private Context context;
	private int itemLayout;
	
	private Device device = null;
	
	public SmsMessagesAdapter(Context context, Cursor c, Device dev) {
		super(context, c);
		this.context = context;
		this.device = dev;
		itemLayout = R.layout.sms_messages;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(this.context).inflate(this.itemLayout, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		SmsEntry entry = SmsLogStore.getInstance(this.context).fromCursor(cursor);
		// This sets the label on the single Device shared by all rows, so it ends up holding the
		// label of the most recently bound row.
		device.setLabel(entry.getDeviceLabel());

		final String deviceName =  device.getDeviceId() +" - "+ entry.getDeviceLabel();
		MessageBallon theBalloon = null;
		
		String direction = entry.getDirection();
		// Matching ignores case. Any other direction, or null, leaves both balloons' visibility as
		// it was and sets no text.
		if(direction != null) {
			if(direction.equalsIgnoreCase("incoming")) {
				theBalloon = (MessageBallon) view.findViewById(R.id.trRightMessage);
				theBalloon.setVisibility(View.VISIBLE);
				((RelativeLayout)view.findViewById(R.id.trLeftMessage)).setVisibility(View.GONE);
				// Incoming balloons are given a null device.
				theBalloon.setDevice((Device)null);
			} else if(direction.equalsIgnoreCase("outcoming")) {
				theBalloon = (MessageBallon) view.findViewById(R.id.trLeftMessage);
				theBalloon.setVisibility(View.VISIBLE);
				((RelativeLayout)view.findViewById(R.id.trRightMessage)).setVisibility(View.GONE);
				theBalloon.setDevice(device);
			}
		}
				
		// Date and time are formatted with the device's locale and 12/24-hour setting through
		// android.text.format.DateFormat.
		long millis = TimeUtils.toMillis(entry.getDate());
		Date d = new Date(millis);
		String sDate = DateFormat.getTimeFormat(this.context).format(d); 
		String dateFormat = DateFormat.getDateFormat(this.context).format(d);
		String deviceDate = dateFormat +" "+ sDate;
		String deviceContactName = entry.getContactName();
		String deviceNumber = GeneralHelper.formatPhoneNumber(entry.getPhoneNumber(), this.context);
		
		// Parts are prepended, so with all three present the header reads contact - number - date
		// time. An empty number is skipped, but an empty contact name is still added.
		String balloonHeader = deviceDate;
		if(deviceNumber != null && !deviceNumber.equalsIgnoreCase("")) {
			balloonHeader = deviceNumber +" - "+ balloonHeader;
		}
		if(deviceContactName != null) {
			balloonHeader = deviceContactName +" - "+ balloonHeader;
		}
		
		String deviceMessage = entry.getMessage();
		
		if(theBalloon != null) {
			// A null message leaves whatever text the balloon already held.
			if(deviceMessage != null) {
				theBalloon.setMessage(deviceMessage);
			}
			theBalloon.setHeader(balloonHeader);
		}
		
	}
	
	
}
