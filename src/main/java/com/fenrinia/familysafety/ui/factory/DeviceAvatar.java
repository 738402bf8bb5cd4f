/*
 * Shows a device avatar built from child views found by id: an avatar image, a border, a
 * background, an invite badge and two alternative name labels. Callers fill them from a Device and
 * a numbered style preset. setDeviceImages is the main entry: it caches the selected and
 * unselected bitmaps, sets the name, then calls applyStyle, which sizes the avatar frame and
 * insets the image by the preset's padding. setSelected later reads the stored preset and cached
 * bitmaps to dim and swap the image. Each setter looks its views up again, so children with these
 * ids must already exist.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

public class DeviceAvatar extends FrameLayout {

	private ImageView avatarBgView, borderView, avatarView, inviteView;
	private FrameLayout avatarLayout;
	private TextView nameView;
	private Drawable border;
	/**
	 * Chooses the name label: 0 means the horizontal label and any other value the vertical one;
	 * setDeviceImages switches it to 0 for preset 9, and nothing here sets it back.
	 */
	public int nameStyle = 1;
	/**
	 * Cached by setDeviceImages and swapped in by setSelected while preset 8 is active.
	 */
	private Bitmap unselectedBitmap, selectedBitmap;
	private int borderPadding = 0;
	/**
	 * Pixel size of the square avatar frame. Only presets 3, 7, 8 and 9 set it, and it is never
	 * reset, so a later preset without a size keeps the earlier one.
	 */
	private int avatarSize = 0;
	private Device device;
	/**
	 * Only markReady changes this flag.
	 */
	private boolean ready = false;
	/**
	 * Last preset passed to applyStyle; setSelected acts only when it is 8.
	 */
	private Integer style = 3;
	private float unselectedAlpha = 0.5f;
	private float selectedAlpha = 1f;

	public DeviceAvatar(Context context) {
		super(context);
	}

	public DeviceAvatar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DeviceAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAvatarDrawable(Drawable drawable) {
		avatarView = (ImageView) findViewById(R.id.ivAvatar);
		// A null image falls back to the default device icon rather than clearing the view.
		if (drawable == null) {
			avatarView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_device_profile));
		} else {
			avatarView.setImageDrawable(drawable);
		}
	}

	public final void setAvatarBitmap(Bitmap bitmap) {
		avatarView = (ImageView) findViewById(R.id.ivAvatar);
		if (bitmap == null) {
			avatarView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_device_profile));
		} else {
			avatarView.setImageBitmap(bitmap);
		}
	}

	public final void setInviteVisible(boolean vis) {
		inviteView = (ImageView) findViewById(R.id.ivContactInvite);
		if (vis) {
			inviteView.setVisibility(View.VISIBLE);
		} else {
			inviteView.setVisibility(View.GONE);
		}
	}

	/**
	 * Top and right margins are always zeroed, and style 0 also aligns the frame left and centres
	 * it vertically. The cast needs the frame's parent to supply FrameLayout params.
	 */
	public final void setAvatarMargins(int l, int b, int style) {
		FrameLayout avaView = (FrameLayout) findViewById(R.id.flDeviceAvatar);

		if (avaView != null) {
			LayoutParams params = (LayoutParams) avaView.getLayoutParams();
			params.leftMargin = l;
			params.topMargin = 0;
			params.rightMargin = 0;
			params.bottomMargin = b;

			if (style == 0) {
				params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			}

			avaView.setLayoutParams(params);
		}
	}

	public final void setNameMargins(int l, int b, int style) {
		if (style == 0) {
			nameView = (TextView) findViewById(R.id.tvDeviceNameHorizontal);
		} else {
			nameView = (TextView) findViewById(R.id.tvDeviceName);
		}

		if (nameView != null) {
			LayoutParams params = (LayoutParams) nameView.getLayoutParams();
			params.leftMargin = l;
			params.topMargin = 0;
			params.rightMargin = 0;
			params.bottomMargin = b;
			nameView.setLayoutParams(params);
		}
	}

	/**
	 * Passes style 1, so only the vertical label is hidden and the horizontal one is left as it
	 * was.
	 */
	public final void hideName() {
		setName(null, 1);
	}

	public final void setName(String name, int style) {
		if (style == 0) {
			nameView = (TextView) findViewById(R.id.tvDeviceNameHorizontal);
		} else {
			nameView = (TextView) findViewById(R.id.tvDeviceName);
		}

		// Null or empty names hide the label instead of showing blank text; nameView has no null
		// check here, so the chosen label must exist.
		if (name != null && !name.isEmpty()) {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(name);
		} else {
			nameView.setVisibility(View.GONE);
		}
	}
	
	public final void setNameColor(int c, int style) {
		if (style == 0) {
			nameView = (TextView) findViewById(R.id.tvDeviceNameHorizontal);
		} else {
			nameView = (TextView) findViewById(R.id.tvDeviceName);
		}

		if (nameView != null) {
			nameView.setTextColor(c);
		}
	}

	public final void setAvatarBackground(Drawable drawable) {
		avatarBgView = (ImageView) findViewById(R.id.ivAvatarBg);
		if (avatarBgView != null) {
			avatarBgView.setVisibility(View.VISIBLE);
			avatarBgView.setImageDrawable(drawable);
		}
	}

	public final void applyStyle(int presetId) {
		style = presetId;
		switch (presetId) {
		case 0:
			border = getContext().getResources().getDrawable(R.drawable.border_photo_timeline);
			borderPadding = GeneralHelper.dpToPx(5, getContext());
			break;
		case 1:
			border = getContext().getResources().getDrawable(R.drawable.border_photo_timeline_dark);
			borderPadding = GeneralHelper.dpToPx(5, getContext());
			break;
		case 2:
			border = getContext().getResources().getDrawable(R.drawable.border_photo_timeline_black);
			borderPadding = GeneralHelper.dpToPx(5, getContext());
			break;
		case 3:
			border = null;
			borderPadding = GeneralHelper.dpToPx(3, getContext());
			avatarSize = GeneralHelper.dpToPx(36, getContext());
			break;
		case 4:
			border = getContext().getResources().getDrawable(R.drawable.border_photo);
			borderPadding = GeneralHelper.dpToPx(2, getContext());
			break;
		case 5:
			border = getContext().getResources().getDrawable(R.drawable.border_white);
			borderPadding = GeneralHelper.dpToPx(5, getContext());
			break;
		case 6:
			border = null;
			borderPadding = GeneralHelper.dpToPx(3, getContext());
			break;
		case 7:
			border = null;
			borderPadding = GeneralHelper.dpToPx(4, getContext());
			avatarSize = GeneralHelper.dpToPx(44, getContext());
			break;
		case 8:
			border = null;
			borderPadding = GeneralHelper.dpToPx(3, getContext());
			avatarSize = GeneralHelper.dpToPx(36, getContext());
			break;
		case 9:
			border = null;
			borderPadding = GeneralHelper.dpToPx(3, getContext());
			avatarSize = GeneralHelper.dpToPx(36, getContext());
			break;
		default:
			border = getContext().getResources().getDrawable(R.drawable.border_devices);
			borderPadding = GeneralHelper.dpToPx(5, getContext());
			break;
		}

		// Example: preset 7 makes the frame 44 dp square and pads the image 4 dp on each side,
		// leaving 36 dp for the picture.
		if (avatarSize > 0) {
			avatarLayout = (FrameLayout) findViewById(R.id.flDeviceAvatar);
			if (avatarLayout != null) {
				LayoutParams params = (LayoutParams) avatarLayout.getLayoutParams();
				params.width = avatarSize;
				params.height = avatarSize;
				avatarLayout.setLayoutParams(params);
			}
		}

		// The border and avatar views have no null checks here, so both ids must be in the layout.
		borderView = (ImageView) findViewById(R.id.ivBorder);
		borderView.setImageDrawable(border);
		if (avatarView == null) {
			avatarView = (ImageView) findViewById(R.id.ivAvatar);
		}
		avatarView.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
	}

	public final void setFrameBackground(Drawable drawable) {
		View frameView = findViewById(R.id.rlDeviceAvatar);

		if (frameView != null) {
			frameView.setBackgroundDrawable(drawable);
		}
	}

	public final void markReady() {
		ready = true;
	}

	public final boolean isReady() {
		return ready;
	}
	
	public final void setDeviceImages(Device d, Bitmap selected, Bitmap unselected, int preset) {
		device = d;

		// Preset 9 moves the name to the horizontal label for this call and every later one.
		if (preset == 9) {
			nameStyle = 0;
		}

		if (device != null) {
			// set avatar

			if (selectedBitmap == null) {
				// Only the first call with a device fills the selected cache, from the argument or
				// else from the device's own avatar. Later calls reuse the cache and ignore a
				// newly passed selected bitmap.
				if (selected != null) {
					setAvatarBitmap(selected);

					selectedBitmap = selected;
				} else {

					selectedBitmap = device.getAvatarBitmap(getContext());
					setAvatarBitmap(selectedBitmap);
				}
			} else {
				setAvatarBitmap(selectedBitmap);
			}

			// A null argument keeps any earlier unselected bitmap, so setSelected can still swap
			// images.
			if (unselected != null) {
				unselectedBitmap = unselected;
			}

			// set name
			setName(device.getName(), nameStyle);

			applyStyle(preset);

		} else {
			// Without a device, the default icon is shown and the name hidden, but the preset is
			// still applied.
			setAvatarDrawable(null);

			setName(null, nameStyle);

			applyStyle(preset);

		}
	}
	
	public final void setDevice(Device d, int preset) {
		// With null bitmaps, the avatar comes from the cache or from the device itself.
		setDeviceImages(d, null, null, preset);
	}

	public final Device getDevice() {
		return device;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		// Only preset 8 reacts. Selected gives full opacity and the selected bitmap; unselected
		// gives half opacity and the unselected bitmap. The swap happens only when an unselected
		// bitmap is cached, and a null selected cache then shows the default icon.
		if (style != null && style.intValue() == 8) {
			if (selected) {
				setAlpha(selectedAlpha);

				if (unselectedBitmap != null) {
					setAvatarBitmap(selectedBitmap);
				}
			} else {
				setAlpha(unselectedAlpha);

				if (unselectedBitmap != null) {
					setAvatarBitmap(unselectedBitmap);
				}
			}
		}
	}

}
