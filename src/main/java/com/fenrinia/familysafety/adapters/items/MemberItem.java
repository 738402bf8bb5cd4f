/*
 * Holds display and state data for one family member shown in the list or on the map: text fields,
 * positions, history, location data, flags and counters, each set and read through plain
 * accessors. Static helpers share bitmaps across all instances: a photo cache keyed by id and two
 * resource images, a robot and a device profile, each decoded on first request and then kept in
 * static fields. getCachedBitmap falls back to the device profile image whenever no photo is
 * cached for an id.
 */
package com.fenrinia.familysafety.adapters.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.LatLng;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.gpstracker.R;

import java.util.HashMap;
import java.util.List;

public final class MemberItem
{
	private String title;
	private String subtitle;
	private String address;
	private String timeText;
	private String status;
	private String photo;
	private String lastLocation;
	private String lastSeen;
	private String userId;
	private String phone;
	private List history;
	/**
	 * Built by the caller from a Reading or JSON; a missing reading leaves its fields at their
	 * defaults.
	 */
	private LocationData locationInfo;
	private AlertRecord deviceData;
	private LatLng lastPosition;
	private LatLng position;
	private int offset;
	private int index;
	/**
	 * New items start unchecked, unnotified, enabled and not visible.
	 */
	private boolean checked = false;
	private boolean notified = false;
	private boolean enabled = true;
	private boolean visible = false;
	private int zoom;
	private int count;
	private int stepCount;
	private int accuracy;

	private Device member;

	private String name;
	private String nickname;
	private String deviceName;
	private String email;
	private String homeTown;
	/**
	 * These statics are shared by every instance and filled lazily on first use.
	 */
	private static Bitmap robotBitmap;
	private static Bitmap deviceProfileBitmap;
	/**
	 * Maps an id string to a Bitmap; it is created on the first cacheBitmap call and nothing here
	 * ever empties it.
	 */
	private static HashMap bitmapCache;
	private int sortOrder;

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getSubtitle()
	{
		return this.subtitle;
	}

	public final void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public final String getAddress()
	{
		return this.address;
	}

	public final void setAddress(String address)
	{
		this.address = address;
	}

	public final String getTimeText()
	{
		return this.timeText;
	}

	public final void setTimeText(String timeText)
	{
		this.timeText = timeText;
	}

	public final String getStatus()
	{
		return this.status;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}

	public final String getLastLocation()
	{
		return this.lastLocation;
	}

	public final void setLastLocation(String lastLocation)
	{
		this.lastLocation = lastLocation;
	}

	public final String getLastSeen()
	{
		return this.lastSeen;
	}

	public final void setLastSeen(String lastSeen)
	{
		this.lastSeen = lastSeen;
	}

	public final String getUserId()
	{
		return this.userId;
	}

	public final void setUserId(String userId)
	{
		this.userId = userId;
	}

	public final List getHistory()
	{
		return this.history;
	}

	public final void setHistory(List history)
	{
		this.history = history;
	}

	public final LocationData getLocationInfo()
	{
		return this.locationInfo;
	}

	public final void setLocationInfo(LocationData locationInfo)
	{
		this.locationInfo = locationInfo;
	}

	public final AlertRecord getDeviceData()
	{
		return this.deviceData;
	}

	public final void setDeviceData(AlertRecord deviceData)
	{
		this.deviceData = deviceData;
	}

	public final int getAccuracy()
	{
		return this.accuracy;
	}

	public final void setAccuracy(int accuracy)
	{
		this.accuracy = accuracy;
	}

	public final LatLng getLastPosition()
	{
		return this.lastPosition;
	}

	public final void setLastPosition(LatLng lastPosition)
	{
		this.lastPosition = lastPosition;
	}

	public final LatLng getPosition()
	{
		return this.position;
	}

	public final void setPosition(LatLng position)
	{
		this.position = position;
	}

	public final int getZoom()
	{
		return this.zoom;
	}

	public final void setZoom(int zoom)
	{
		this.zoom = zoom;
	}

	public final int getStepCount()
	{
		return this.stepCount;
	}

	public final int getOffset()
	{
		return this.offset;
	}

	public final void setStepCount(int stepCount)
	{
		this.stepCount = stepCount;
	}

	public final int getIndex()
	{
		return this.index;
	}

	public final void setIndex(int index)
	{
		this.index = index;
	}

	public final void setOffset(int offset)
	{
		this.offset = offset;
	}

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final Device getMember()
	{
		return this.member;
	}

	public final void setMember(Device member)
	{
		this.member = member;
	}

	public final int getCount()
	{
		return this.count;
	}

	public final void setCount(int v)
	{
		this.count = v;
	}

	public final boolean isNotified()
	{
		return this.notified;
	}

	/**
	 * One-way: no method here sets notified back to false, so a marked item stays notified.
	 */
	public final void markNotified()
	{
		this.notified = true;
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getNickname()
	{
		return this.nickname;
	}

	public final void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public final void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public final String getDeviceName()
	{
		return this.deviceName;
	}

	public final void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public final String getPhoto()
	{
		return this.photo;
	}

	public final void setPhoto(String photo)
	{
		this.photo = photo;
	}

	public final String getPhone()
	{
		return this.phone;
	}

	public final void setPhone(String phone)
	{
		this.phone = phone;
	}

	public final String getEmail()
	{
		return this.email;
	}

	public final void setEmail(String email)
	{
		this.email = email;
	}

	public final String getHomeTown()
	{
		return this.homeTown;
	}

	public final void setHomeTown(String homeTown)
	{
		this.homeTown = homeTown;
	}

	public final void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	/**
	 * With no cache, an empty cache or an id that was never cached, the result is the shared
	 * device profile bitmap; only a stored photo comes back for its own id.
	 */
	public static Bitmap getCachedBitmap(Context ctx, String id)
	{
		Bitmap pic;
		// The size check only skips the map lookup when nothing is cached; both paths end in the
		// same fallback.
		if (MemberItem.bitmapCache != null && MemberItem.bitmapCache.size() > 0)
		{
			pic = (Bitmap) MemberItem.bitmapCache.get(id);
			if (pic == null)
			{
				pic = getDeviceProfileBitmap(ctx);
			}
		}
		else
		{
			pic = getDeviceProfileBitmap(ctx);
		}
		return pic;
	}

	/**
	 * Creates the map even when pic is null but stores only non-null bitmaps, so a null never
	 * removes a cached photo; a second call with the same id replaces the earlier bitmap.
	 */
	public static void cacheBitmap(String id, Bitmap pic)
	{
		if (MemberItem.bitmapCache == null)
		{
			MemberItem.bitmapCache = new HashMap();
		}
		if (pic != null)
		{
			MemberItem.bitmapCache.put(id, pic);
		}
	}

	/**
	 * Decodes ic_robot once and returns the same Bitmap after that; if decoding yields null, the
	 * next call decodes again, because the null check is the cache test.
	 */
	public static Bitmap getRobotBitmap(Context pContext)
	{
		if (MemberItem.robotBitmap != null)
		{
			return MemberItem.robotBitmap;
		}
		Bitmap rs = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.ic_robot);
		MemberItem.robotBitmap = rs;
		return rs;
	}

	/**
	 * Works like getRobotBitmap, but for ic_device_profile, which getCachedBitmap uses as its
	 * fallback.
	 */
	public static Bitmap getDeviceProfileBitmap(Context pContext)
	{
		if (MemberItem.deviceProfileBitmap != null)
		{
			return MemberItem.deviceProfileBitmap;
		}
		Bitmap rs = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.ic_device_profile);
		MemberItem.deviceProfileBitmap = rs;
		return rs;
	}
}
