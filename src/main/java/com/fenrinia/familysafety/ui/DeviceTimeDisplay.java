package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.gpstracker.R;

import java.util.Date;

public class DeviceTimeDisplay extends LinearLayout {
	/**
	 * As an ARGB int, -1 is opaque white, so a first setColor(-1) does not repaint.
	 */
	private int currentColor = -1;
	public DeviceTimeDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void clearDate(){
		TextView day = (TextView) findViewById(R.id.deviceTimeDisplayDay);
		TextView monthAndYear = (TextView) findViewById(R.id.deviceTimeDisplayMonthAndYear);
		if (day != null)
			day.setText("");
		if (monthAndYear != null)
			monthAndYear.setText(getResources().getString(R.string.no_data));
	}
	
	
	/**
	 * update the text fields with the data from the date
	 */
	public void setDate(int value) {
		// Only exactly 0 clears; negative values are still formatted. dayOfTheWeek holds the
		// abbreviated month, shown with the four-digit year, and the day is two digits, e.g. "05".
		if (value == 0){
			clearDate();
		}else{
		    Date date = new Date(TimeUtils.toMillis(value));
		    String dayOfTheWeek = (String) DateFormat.format("MMM", date);

		    String year = (String) DateFormat.format("yyyy", date);

		    String day = (String) DateFormat.format("dd", date);
		    
		    TextView dayView = (TextView) findViewById(R.id.deviceTimeDisplayDay);
		    TextView monthAndYearView = (TextView) findViewById(R.id.deviceTimeDisplayMonthAndYear);
		    if (dayView != null)
				dayView.setText(day);
		    if (monthAndYearView != null)
		    	monthAndYearView.setText(dayOfTheWeek + " " + year);
		}
	}
	
	/**
	 * Repaints only when value differs from currentColor. The background must be a LayerDrawable
	 * with a GradientDrawable at device_time_color_layer.
	 */
	public void setColor( int value )
	{		
		if( currentColor != value )
		{
			LayerDrawable drawable = (LayerDrawable)this.getBackground();
			GradientDrawable colorDrawable = (GradientDrawable)drawable.findDrawableByLayerId(R.id.device_time_color_layer );
			
			if( colorDrawable != null )
			{
				colorDrawable.setColor( value );
				currentColor = value;
				invalidate();
			}			
		}	
	}
}
