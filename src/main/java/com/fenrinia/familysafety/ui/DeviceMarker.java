package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.gpstracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Map marker view. It expects child views device_marker_imageview and device_marker_title; missing
 * children are silently skipped.
 */
public class DeviceMarker extends FrameLayout {

	private Device device;
	public DeviceMarker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DeviceMarker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setMarkerImage( Bitmap bitmap )
	{
		ImageView view = (ImageView)this.findViewById( R.id.device_marker_imageview);

		if( view != null )
		{
			view.setImageBitmap(bitmap);
		}

	}

	private void setMarkerTitle( String title )
	{
		TextView view = (TextView)this.findViewById( R.id.device_marker_title );

		if( view !=  null )
		{
			view.setText(title);
		}
	}

	/**
	 * The value goes through TimeUtils.toMillis and is shown as 24-hour "HH:mm" in the default
	 * time zone. Zero or negative values clear the text.
	 */
	public void setTime(int value) {
		Date date = new Date(TimeUtils.toMillis(value));
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		TextView view = (TextView) this.findViewById(R.id.deviceTimeDisplayTime);
		if (view != null) {
		    if (value <= 0)
			view.setText("");
		    else
			view.setText(timeFormat.format(date));
		}
	}
	
	/**
	 * The background must be a LayerDrawable with a GradientDrawable at device_marker_color_layer,
	 * or the casts throw.
	 */
	private void setMarkerColor( int color)
	{
		ImageView view = (ImageView)findViewById( R.id.device_marker_imageview );

		if( view != null )
		{
			LayerDrawable drawable = (LayerDrawable) view.getBackground();
			GradientDrawable colorDrawable = (GradientDrawable)drawable.findDrawableByLayerId(R.id.device_marker_color_layer );			
			if( colorDrawable != null )
				colorDrawable.setColor( color );
		}
	}

	/**
	 * Same rules as DeviceAvatar: null means red with the default avatar, and an avatar bitmap
	 * hides the name.
	 */
	public void setDevice(Device value) {
		this.device = value;

		if( this.device == null )
		{
			setMarkerTitle("");
			setMarkerColor(TimeUtils.parseColor("rgb(255,0,0)"));
			setMarkerImage(((BitmapDrawable)getResources().getDrawable(R.drawable.default_avatar)).getBitmap());
		}
		else
		{
			setMarkerTitle(device.getName());
			setMarkerColor( device.getColor());

			Bitmap bitmap = device.getAvatar( this.getContext() );

			if( bitmap != null )
			{
				setMarkerImage(bitmap);				
				setMarkerTitle("");
			}
		}
	}
	
	/**
	 * Not calling super means neither this view nor its children ever change selected state, so
	 * selector drawables never switch.
	 */
	@Override
	public void setSelected( boolean value )
	{		
	    // the marker ignores the selection state
	}
}
