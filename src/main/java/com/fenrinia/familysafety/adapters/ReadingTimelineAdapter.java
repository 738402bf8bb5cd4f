/*
 * Draws a day timeline whose positions 0 to 1439 stand for minutes. Every tenth minute and the
 * last minute carry a time label, and each position's icon shows whether any reading belongs to
 * the selected device. The constructor converts dp sizes to pixels for the current screen, loads
 * the two status drawables and builds the shared label table. getView then sizes each dot by
 * whether its position has a label and picks the icon from that position's point list.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.adapters.items.LocationData;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.gpstracker.R;

import java.util.List;

public final class ReadingTimelineAdapter extends ReadingBaseAdapter {
	
	// Values for dimensions
	public static int smallDotSize = 60;
	/**
	 * These fields are static, so each new adapter overwrites them for every instance; the
	 * constructor replaces these initial values.
	 */
	public static int dotSize = 60;
	public static int itemHeight = 60;
	public static int sideSpaceWidth = 0;
	public static int dotOffset = 0;
	
	// Values for the timeline
	private int minuteStep = 10;
	private int itemWidth = 140;
	private int spaceHeight = 0;
	
	private SparseArray devicesById = new SparseArray();

	// Time labels shown as item titles
	private static SparseArray timeLabels = new SparseArray();
	
	private Context context;
	private LayoutInflater inflater;
	private String selectedId;

	/**
	 * The reading status drawables
	 */
	private static Drawable readingDrawable;
	private static Drawable noReadingDrawable;
	
	public ReadingTimelineAdapter(final Context context, final SparseArray readings, String selectedId) {
		super();
		setReadings(readings);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.selectedId = selectedId;
		
		// Get the dimension values
		final int[] screenSize = GeneralHelper.getScreenSize(this.context);

		smallDotSize = GeneralHelper.dpToPx(6, this.context);
		dotSize = GeneralHelper.dpToPx(15, this.context);
		itemHeight = GeneralHelper.dpToPx(74, this.context);
		itemWidth = GeneralHelper.dpToPx(70, this.context);
		// Worked example: a 1080 px screen and a 210 px item give leftOffset (1080 - 210) / 2 =
		// 435. A 45 px dot then gives sideSpaceWidth 435 - 22 = 413, and an 18 px small dot gives
		// dotOffset 435 - 9 = 426.
		final int leftOffset = (screenSize[0] - this.itemWidth) / 2;
		final int dotOffsetBig = dotSize / 2;
		final int dotOffsetSmall = smallDotSize / 2;
		// sideSpaceWidth sizes the spacers that getView shows before position 0 and after position
		// 1439.
		sideSpaceWidth = leftOffset - dotOffsetBig;
		dotOffset = leftOffset - dotOffsetSmall;
		spaceHeight = GeneralHelper.dpToPx(35, this.context);

		readingDrawable = this.context.getResources().getDrawable(R.drawable.ic_reading);
		noReadingDrawable = this.context.getResources().getDrawable(R.drawable.ic_no_reading);
		
		this.initTimeLabels();
		
		// Get the devices
		List<Device> devices = (List<Device>) DeviceRegistry.getInstance(this.context).getDevices();
		// Integer.valueOf parses each device id as a decimal number, so a non-numeric id makes the
		// constructor throw NumberFormatException.
		for (Device d : devices) {
			devicesById.put(Integer.valueOf(d.getDeviceId()), d);
		}
	}

	/**
	 * Initializes the time labels for the timeline
	 */
	private void initTimeLabels() {
		// The loop labels every multiple of minuteStep up to 1439. The hour is (i + 1) / 60 and
		// the minute comes from a counter that resets at 60, so minuteStep must divide 60 or the
		// counter never resets. For i = 60 the hour is 61 / 60 = 1 and the counter has just reset
		// to 0. The table is static and is refilled with the same keys by every constructor.
		Integer minuteCounter = 0;
		String hour;
		String minute;
		int i = 0;
		while (i <= 1439) {
			hour = GeneralHelper.formatTwoDigits((i + 1) / 60);
			minute = GeneralHelper.formatTwoDigits(minuteCounter);
			timeLabels.put(i, hour + ":" + minute);
			i += minuteStep;
			minuteCounter += minuteStep;
			if (minuteCounter == 60) minuteCounter = 0;
		}
		// 1439 is not a multiple of 10, so the last minute gets its own label.
		timeLabels.put(1439, "23:59");
	}
	
	@Override
	public final View getView(final int i, View view, final ViewGroup viewgroup) {
		final ReadingViewHolder holder;
		if(view == null) {
			view = inflater.inflate(R.layout.reading_scroll_item, viewgroup, false);
			holder = new ReadingViewHolder(view);
			view.setTag(holder);
			// Turns off clipping in the parent so children can draw outside their own bounds and
			// padding.
			viewgroup.setClipChildren(false);
			viewgroup.setClipToPadding(false);
			holder.leftSpace.setLayoutParams(new LinearLayout.LayoutParams(sideSpaceWidth, this.spaceHeight));
			holder.rightSpace.setLayoutParams(new LinearLayout.LayoutParams(sideSpaceWidth, this.spaceHeight));
		} else {
			holder =(ReadingViewHolder) view.getTag();
		}

		// Only the first and last positions show a spacer, padding the two ends by sideSpaceWidth.
		if (i == 0) {
			holder.leftSpace.setVisibility(View.VISIBLE);
		} else {
			holder.leftSpace.setVisibility(View.GONE);
		}
		
		if (i == 1439) {
			holder.rightSpace.setVisibility(View.VISIBLE);
		} else {
			holder.rightSpace.setVisibility(View.GONE);
		}
		
		// A labelled position gets the full dot size. Any other position gets the small dot, with
		// its title INVISIBLE, so the title still keeps its layout room.
		if (timeLabels.get(i) != null) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText((String) timeLabels.get(i));
			holder.statusLayout.setLayoutParams(
				new LinearLayout.LayoutParams(dotSize, itemHeight));
			holder.statusIcon.setLayoutParams(
				new LinearLayout.LayoutParams(dotSize, dotSize));
		} else {
			holder.titleView.setVisibility(View.INVISIBLE);
			holder.statusLayout.setLayoutParams(
				new LinearLayout.LayoutParams(smallDotSize, itemHeight));
			holder.statusIcon.setLayoutParams(
				new LinearLayout.LayoutParams(smallDotSize, smallDotSize));
		}
		
		// Change the drawable
		List points = (List) getItem(i);
		// The item from ReadingBaseAdapter is cast to a list of LocationData; a null or empty list
		// shows the no-reading icon.
		if (points != null) {
			if (points.size() > 0) {
				boolean hasPoint = false;
				// A point with a null device or id throws here, and the catch then marks the whole
				// position as having no reading, even if an earlier point matched. A null
				// selectedId never matches, since equalsIgnoreCase(null) returns false.
				try {
					for (Object point : points) {
						if (((LocationData) point).getDevice().getDeviceId().equalsIgnoreCase(selectedId)) {
							hasPoint = true;
						}
					}
				} catch (NullPointerException ex) {
					hasPoint = false;
				}
				if (hasPoint) {
					holder.statusIcon.setImageDrawable(readingDrawable);
				} else {
					holder.statusIcon.setImageDrawable(noReadingDrawable);
				}
			} else { 
				holder.statusIcon.setImageDrawable(noReadingDrawable);
			}
		} else {
			holder.statusIcon.setImageDrawable(noReadingDrawable);
		}

		return view;
		
	}

	/**
	 * Only stores the id; visible items change their icon when the list next calls getView.
	 */
	public final void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

}
