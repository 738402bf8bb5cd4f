/*
 * Holds a device together with its original and scaled bitmaps. The constructor that takes an
 * extra byte also makes grayscale copies, and the scaled copy is cut to a circle to become the
 * secondary icon.
 */
package com.fenrinia.familysafety.adapters.items;

import android.graphics.Bitmap;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.general.GeneralHelper;

public final class MarkerIcons
{
	private Bitmap primaryIcon;
	private Bitmap scaledBitmap;
	private Bitmap secondaryIcon;
	private Bitmap originalBitmap;
	private Device member;

	/**
	 * The byte argument only selects this overload; its value is never read.
	 */
	public MarkerIcons(Device member, Bitmap icon, Bitmap scaled, byte zero)
	{
		this.initialize(member, icon, scaled, true);
	}

	public MarkerIcons(Device member, Bitmap icon, Bitmap scaled)
	{
		this.initialize(member, icon, scaled, false);
	}

	private void initialize(Device member, Bitmap icon, Bitmap scaled, boolean grayScale)
	{
		this.member = member;
		if (icon != null)
		{
			this.originalBitmap = icon;
		}

		// A null input leaves its fields null, so getSecondaryIcon returns null unless the
		// grayscale constructor received a scaled bitmap.
		if (scaled != null)
		{
			this.scaledBitmap = scaled;
		}

		if (grayScale)
		{
			if (icon != null)
			{
				this.primaryIcon = GeneralHelper.toGrayscale(icon);
			}

			if (scaled != null)
			{
				this.secondaryIcon = GeneralHelper.toGrayscale(scaled);
				this.secondaryIcon = GeneralHelper.toCircle(this.secondaryIcon);
			}
		}
	}

	public final Device getMember()
	{
		return member;
	}

	public final Bitmap getScaledBitmap()
	{
		return scaledBitmap;
	}

	public final Bitmap getSecondaryIcon()
	{
		return secondaryIcon;
	}
}
