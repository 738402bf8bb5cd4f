/*
 * Describes one device entry: id, photo, name, address, two visibility flags and a SparseArray of
 * string values keyed by int, one of which can be marked as selected.
 */
package com.fenrinia.familysafety.adapters.items;

import android.graphics.Bitmap;
import android.util.SparseArray;

public final class DeviceItem
{
	private long id;
	private Bitmap photo;
	private String name;
	private String address;
	private SparseArray values;
	public Integer selectedKey;
	private boolean visible;
	private boolean hidden;

	public DeviceItem()
	{
		this.selectedKey = null;
		// Starts with an empty array; the other constructor keeps the caller's list as given,
		// which can be null.
		this.values = new SparseArray();
	}

	public DeviceItem(long id, Bitmap photo, String name, String address, boolean visible, boolean hidden, SparseArray list)
	{
		this.selectedKey = null;
		this.id = id;
		this.photo = photo;
		this.name = name;
		this.address = address;
		this.visible = visible;
		this.values = list;
		this.hidden = hidden;
	}

	public final long getId()
	{
		return id;
	}

	public final String getName()
	{
		return name;
	}

	public final String getAddress()
	{
		return address;
	}

	public final Bitmap getPhoto()
	{
		return photo;
	}

	public final void setPhoto(Bitmap photo)
	{
		this.photo = photo;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final SparseArray getValues()
	{
		return values;
	}

	public final int getValueCount()
	{
		// A null array counts as zero; for example, an item built with a null list reports 0.
		return values == null ? 0 : values.size();
	}

	public final String getValue(int key)
	{
		String value = null;
		// An empty array returns null without a lookup, and a key that is absent also yields null
		// through the default argument.
		if (values.size() > 0)
		{
			value = (String) values.get(key, null);
		}
		return value;
	}

	public final void setSelectedKey(int key)
	{
		selectedKey = key;
	}

	public final String getSelectedValue()
	{
		String value = null;
		// Stays null until setSelectedKey is called, so the result is null before any selection.
		if (selectedKey != null)
		{
			value = (String) values.get(selectedKey.intValue(), null);
		}
		return value;
	}

	public final boolean isHidden()
	{
		return hidden;
	}
}
