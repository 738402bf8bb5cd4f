package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.gpstracker.R;

/**
 * Compoment DeviceAvatar
 *
 */
public class DeviceAvatar extends RelativeLayout {

	private Device device;
	public DeviceAvatar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DeviceAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void setAvatarImage( Bitmap bitmap )
	{
		ImageView view = (ImageView)this.findViewById( R.id.device_avatar_imageview);

		if( view != null )
		{
			view.setImageBitmap(bitmap);
		}

	}

	private void setAvatarTitle( String title )
	{
		TextView view = (TextView)this.findViewById( R.id.device_avatar_title);

		if( view !=  null )
		{
			view.setText(title);
		}
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * The image view's background must be a LayerDrawable whose device_color_layer is a
	 * GradientDrawable, or the casts throw.
	 */
	public void setAvatarColor( int color)
	{
		ImageView view = (ImageView)this.findViewById( R.id.device_avatar_imageview);

		if( view != null )
		{
			LayerDrawable drawable = (LayerDrawable)view.getBackground();
			GradientDrawable colorDrawable = (GradientDrawable)drawable.findDrawableByLayerId(R.id.device_color_layer );
			
			if( colorDrawable != null )
			{
				colorDrawable.setColor( color );
			}
			

		}
	}

	/**
	 * A null device gets an empty title, red rgb(255,0,0) and the default avatar. A device with an
	 * avatar bitmap shows the bitmap and clears the title, so the name shows only without an
	 * avatar.
	 */
	public void setDevice(Device device) {
		this.device = device;

		if( this.device == null )
		{
			setAvatarTitle("");
			setAvatarColor(TimeUtils.parseColor("rgb(255,0,0)"));
			setAvatarImage(((BitmapDrawable)getResources().getDrawable(R.drawable.default_avatar)).getBitmap());
		}
		else
		{
			setAvatarTitle(device.getName());
			setAvatarColor( device.getColor());

			Bitmap bitmap = device.getAvatar( this.getContext() );

			if( bitmap != null )
			{
				setAvatarImage(bitmap);
				setAvatarTitle("");
			}

		}
	}


}
