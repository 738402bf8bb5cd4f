/*
 * The caller fills the public fields after construction; the DeviceRegistrar passed in is kept in
 * the final owner field.
 */
package com.fenrinia.familysafety.general;

import android.graphics.Bitmap;

/**
 * What DeviceRegistrar.getDeviceInfo found out about the phone's owner; any field may be null.
 */
public final class OwnerInfo
{
	final DeviceRegistrar owner;

	public String phoneNumber;
	public String email;
	public String contactId;
	public String firstName;
	public String lastName;
	/** The contact's thumbnail. */
	public Bitmap photo;
	/** The contact's full-size photo. */
	public Bitmap fallbackPhoto;

	OwnerInfo(DeviceRegistrar owner)
	{
		this.owner = owner;
	}
}
