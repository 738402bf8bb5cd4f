/*
 * Inflates the device avatar and device marker layouts with no parent and checks that each view
 * accepts a null device (and the marker a zero time) without throwing, leaving an empty label and
 * some drawable in its image view.
 */
package com.fenrinia.familysafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;


import com.fenrinia.gpstracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OldVersionViewsTest {

	@Test
	public void oldAvatarAndMarkerLayoutsTakeANullDevice() {
		Context context = RuntimeEnvironment.getApplication();
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflating with a null root returns the layout's top view itself, so this cast only holds
		// while that top element is a DeviceAvatar.
		DeviceAvatar avatar = (DeviceAvatar) inflater.inflate(R.layout.device_avatar_localization, null);
		avatar.setDevice(null);
		assertEquals("", ((TextView) avatar.findViewById(R.id.device_avatar_title)).getText().toString());
		assertNotNull(((ImageView) avatar.findViewById(R.id.device_avatar_imageview)).getDrawable());

		DeviceMarker marker = (DeviceMarker) inflater.inflate(R.layout.device_marker, null);
		marker.setDevice(null);
		marker.setTime(0);
		assertEquals("", ((TextView) marker.findViewById(R.id.deviceTimeDisplayTime)).getText().toString());
		assertNotNull(((ImageView) marker.findViewById(R.id.device_marker_imageview)).getDrawable());
	}
}
