/*
 * Wraps the server's JSON for one device. Getters read from that object, or from its nested
 * "properties" object, and setters write into it. The photo is kept as base64 PNG text in the JSON
 * and decoded once into a cached Bitmap. getAvatarBitmap uses that photo or draws a disc in the
 * device colour, and getColor derives a stable colour from the device id when none is stored.
 */
package com.brarinix.fenrinia.api.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Base64;

import com.brarinix.fenrinia.api.util.TimeUtils;

/**
 * One device of the account (this phone or a family member's), as the server describes it:
 * deviceId, name, os, ownerId, color, lastConnectTime, photo (base64 PNG) and the "properties"
 * object (deviceUserType, phoneLineNumber, enableAlerts, ...). Kept in the devices table.
 */
public class Device {

	/**
	 * The side of the drawn avatar, in pixels.
	 */
	private static final int AVATAR_SIZE = 96;

	/**
	 * 0 until set; the accessors are package-private.
	 */
	private long localId = 0;
	private JSONObject data;
	/**
	 * Kept outside the JSON, so it is never saved or sent.
	 */
	private String label;
	/**
	 * The decoded photo, cached so the base64 text is decoded only once.
	 */
	private Bitmap photo;

	public Device() {
		this(new JSONObject());
	}

	public Device(JSONObject data) {
		this.data = data;
	}

	long getLocalId() {
		return localId;
	}

	void setLocalId(long localId) {
		this.localId = localId;
	}

	public JSONObject toJson() {
		return data;
	}

	public String getDeviceId() {
		return data.optString("deviceId", null);
	}

	public String getId() {
		// An "id" field, when present, takes precedence over deviceId.
		return data.has("id") ? data.optString("id") : getDeviceId();
	}

	public String getName() {
		return label != null ? label : data.optString("name", null);
	}

	public void setName(String name) {
		put(data, "name", name);
	}

	/**
	 * A label shown instead of the name (a log entry's device label), not stored.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public String getOs() {
		return data.optString("os", null);
	}

	public String getOwnerId() {
		// Checking isNull turns a JSON null owner into null.
		return data.isNull("ownerId") ? null : data.optString("ownerId", null);
	}

	public void setOwnerId(String ownerId) {
		put(data, "ownerId", ownerId);
	}

	public int getLastConnectTime() {
		return data.optInt("lastConnectTime", 0);
	}

	public String getProperty(String key) {
		JSONObject properties = data.optJSONObject("properties");
		// A missing properties object, a missing key and a JSON null all give null.
		if (properties == null || properties.isNull(key)) {
			return null;
		}
		return properties.optString(key, null);
	}

	public String getAttribute(String key) {
		return getProperty(key);
	}

	public String get(String key) {
		return getProperty(key);
	}

	public String getValue(String key) {
		return getProperty(key);
	}

	public void setProperty(String key, String value) {
		JSONObject properties = data.optJSONObject("properties");
		if (properties == null) {
			// The properties object is created on the first set, so setters work on a device whose
			// JSON has none.
			properties = new JSONObject();
			put(data, "properties", properties);
		}
		put(properties, key, value);
	}

	public void setPhoneLine(String number) {
		setProperty("phoneLineNumber", number);
	}

	public void setUninstallProtection(boolean enabled) {
		// Stored as the text "true" or "false", like every other property.
		setProperty("uninstallProtection", enabled ? "true" : "false");
	}

	/**
	 * An "admin" or "parent" device (any case).
	 */
	public boolean isParent() {
		String type = getProperty("deviceUserType");
		return type != null && (type.equalsIgnoreCase("admin") || type.equalsIgnoreCase("parent"));
	}

	/**
	 * The stored colour ("rgb(r, g, b)"), or one derived from the device id so devices differ.
	 */
	public int getColor() {
		if (data.has("color")) {
			return TimeUtils.parseColor(data.optString("color"));
		}
		// String.valueOf turns a missing id into "null", so every device without an id gets the
		// same hue.
		String id = String.valueOf(getDeviceId());
		// Masking the sign bit makes the hash non-negative before the modulo. For example,
		// hashCode -1 becomes 2147483647, and 2147483647 % 360 gives a hue of 127.
		float hue = (id.hashCode() & 0x7fffffff) % 360;
		return Color.HSVToColor(new float[] { hue, 0.6f, 0.85f });
	}

	public void setPhoto(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect. The cached bitmap is replaced as
		// well, so getPhoto returns this bitmap without decoding.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		put(data, "photo", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		photo = bitmap;
	}

	/**
	 * The device photo, or null when it has none.
	 */
	public Bitmap getPhoto(Context context) {
		// A photo that is absent or JSON null leaves the result null. decodeByteArray gives null
		// for bytes it cannot decode, and bad base64 ends in the catch, so either way the result
		// is null.
		if (photo == null && data.has("photo") && !data.isNull("photo")) {
			try {
				byte[] bytes = Base64.decode(data.optString("photo"), Base64.DEFAULT);
				photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (IllegalArgumentException e) {
				photo = null;
			}
		}
		return photo;
	}

	public Bitmap getPhotoBitmap(Context context) {
		return getPhoto(context);
	}

	/**
	 * A file holding the photo (written from the stored photo), or null when there is none.
	 */
	public Uri getPhotoUri(Context context) {
		Bitmap bitmap = getPhoto(context);
		if (bitmap == null) {
			return null;
		}
		// One file per device id, overwritten on each call from the current photo.
		File file = new File(context.getCacheDir(), "device_" + getDeviceId() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The stream is closed even when compress throws; an IOException gives null
				// instead of a file.
				out.close();
			}
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}

	/**
	 * The photo, or a disc in the device colour with the name's first letter.
	 */
	public Bitmap getAvatarBitmap(Context context) {
		Bitmap bitmap = getPhoto(context);
		if (bitmap != null) {
			return bitmap;
		}
		bitmap = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getColor());
		// The disc fills the square: its centre and radius are all half of 96, that is 48.
		canvas.drawCircle(AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, paint);
		String name = getName();
		if (name != null && name.length() > 0) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(AVATAR_SIZE / 2f);
			paint.setTextAlign(Paint.Align.CENTER);
			// The ascent is negative, so subtracting half of descent plus ascent moves the
			// baseline down by about half the glyph height, and the letter is centred on the disc.
			canvas.drawText(name.substring(0, 1).toUpperCase(), AVATAR_SIZE / 2f,
					AVATAR_SIZE / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
		}
		return bitmap;
	}

	public Bitmap getAvatar(Context context) {
		return getAvatarBitmap(context);
	}

	public Bitmap getIcon(Context context) {
		return getAvatarBitmap(context);
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			// Rethrown unchecked, so setters declare no exception; only a null key or a non-finite
			// number makes put fail.
			throw new IllegalArgumentException(key, e);
		}
	}
}
