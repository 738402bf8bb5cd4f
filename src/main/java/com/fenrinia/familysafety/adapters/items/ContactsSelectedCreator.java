/*
 * Parcelable creator: builds each ContactsSelected through its Parcel constructor and returns
 * typed arrays of the asked size, every slot null.
 */
package com.fenrinia.familysafety.adapters.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ContactsSelected from its parcel.
 */
final class ContactsSelectedCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel source)
	{
		return new ContactsSelected(source);
	}

	public final Object[] newArray(int size)
	{
		return new ContactsSelected[size];
	}
}
