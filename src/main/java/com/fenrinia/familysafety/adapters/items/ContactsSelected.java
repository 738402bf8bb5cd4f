/*
 * Holds one picked contact's phone, id, name, lookup key and photo URI, and carries them through a
 * Parcel as a single string array of five elements.
 */
package com.fenrinia.familysafety.adapters.items;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactsSelected implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new ContactsSelectedCreator();
	public String phone;
	public String id;
	public String name;
	public String lookUpKey;
	public String photoUri;

	public ContactsSelected()
	{
	}

	public ContactsSelected(String phone, String id, String name, String lookUpKey, String photoUri)
	{
		this.phone = phone;
		this.id = id;
		this.name = name;
		this.lookUpKey = lookUpKey;
		this.photoUri = photoUri;
	}

	public ContactsSelected(Parcel p)
	{
		// Slot order must match writeToParcel (phone, id, name, lookup key, photo URI), and the
		// array must have the same length of five that was written.
		String[] data = new String[5];
		p.readStringArray(data);
		this.phone = data[0];
		this.id = data[1];
		this.name = data[2];
		this.lookUpKey = data[3];
		this.photoUri = data[4];
	}

	public final String getPhone()
	{
		return phone;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeStringArray(new String[] { this.phone, this.id, this.name, this.lookUpKey, this.photoUri });
	}
}
