/*
 * Shows one row per family member Device, with name, photo, the time of the member's last location
 * reading, and buttons for check-in, location details and history. getView binds each row through
 * a MemberViewHolder, starts an InfoLoaderTask on a new thread for the member, and wires the
 * buttons to listener classes that receive this adapter. The static helpers build an expand
 * animator, reset check-in views and show an error dialog. Row ids come from each member's index
 * in the list given to the constructor.
 */
package com.fenrinia.familysafety.adapters;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.data.Reading;
import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.brarinix.fenrinia.api.reading.ReadingRepository;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.holders.MemberViewHolder;
import com.fenrinia.familysafety.locationdetails.LocationDetailsView;
import com.fenrinia.familysafety.viewholder.DeviceViewHolder;
import com.fenrinia.gpstracker.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class FamilyMembersAdapter extends ArrayAdapter {

	/**
	 * Maps each member to its index in the constructor's list, and getItemId returns that index.
	 * If two members are equal Devices, the later index wins.
	 */
	HashMap positionsByMember = new HashMap();
	final int maxItems = 10;
	List members;
	Context context;
	/**
	 * The device running the app, fetched once in the constructor. LocationHistoryClickListener
	 * compares member ids with it.
	 */
	Device currentDevice;
	/**
	 * Its isAdminOrParent result decides whether other members' history may be opened.
	 */
	DeviceRegistrar prefs;
	String label;
	ReadingRepository locationRepository;

	static ValueAnimator createExpandAnimator(FamilyMembersAdapter adapter, int start, int end, MemberViewHolder holder) {
		// Every value from start to end is passed to HeightAnimatorListener along with the holder.
		// The caller has to start the animator.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new HeightAnimatorListener(adapter, holder));
		return animator;
	}

	/**
	 * Hides the progress views. The check-in button is shown again only for other devices, so on
	 * this device's own row it keeps its current visibility.
	 */
	static void resetCheckinViews(FamilyMembersAdapter adapter, MemberViewHolder holder, Device member) {
		holder.progressView.setVisibility(View.GONE);
		holder.progressTextView.setVisibility(View.GONE);

		// shown only for devices other than this one
		if (!SettingsFactory.create(adapter.context).getValue("deviceId").equals(member.getDeviceId())) {
			holder.checkinButton.setVisibility(View.VISIBLE);
		}
	}

	static void showCannotCheckInDialog(FamilyMembersAdapter adapter) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.context);
		dialogBuilder.setMessage(adapter.context.getString(R.string.dev_cannot_check_in));
		// The OK button closes the dialog through DismissDialogListener.
		dialogBuilder.setPositiveButton(adapter.context.getString(android.R.string.ok), new DismissDialogListener(adapter));
		Dialog errDialog = dialogBuilder.create();
		// Has to be called before show(), so it sits between create() and show().
		errDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errDialog.show();
	}

	public FamilyMembersAdapter(Context context, List members) {

		// The row resource given to super is not used, because getView inflates
		// family_member_list_view itself.
		super(context, android.R.layout.simple_list_item_1, members);
		this.context = context;
		this.members = members;
		this.prefs = new DeviceRegistrar(context);
		this.currentDevice = DeviceRegistry.getInstance(context).getCurrentDevice();
		locationRepository = DeviceReadings.getRepository(getContext());

		int size = members.size();

		// Example: members A, B, C map to 0, 1, 2.
		for (int i = 0; i < size; i++) {
			positionsByMember.put(members.get(i), i);
		}

	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		View view;

		final Device member = (Device) this.members.get(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.family_member_list_view, parent, false);

			MemberViewHolder viewHolder = new MemberViewHolder();
			viewHolder.photoView = (ImageView) view.findViewById(R.id.imgProfilePhoto);
			viewHolder.addressLabel = (TextView) view.findViewById(R.id.txtLastLocationAddress);
			viewHolder.dateView = (TextView) view.findViewById(R.id.lastLocationFamilyMemberDate);
			viewHolder.nameView = (TextView) view.findViewById(R.id.txtProfileName);
			viewHolder.checkinButton = (Button) view.findViewById(R.id.btnAskCheckin);
			viewHolder.detailsButton = (Button) view.findViewById(R.id.btnLocationDetails);
			viewHolder.historyButton = (Button) view.findViewById(R.id.btnLocationHistory);
			viewHolder.detailsContainer = (LinearLayout) view.findViewById(R.id.expandedLocationDetails);
			// The details panel starts collapsed on a newly inflated row. Recycled rows keep
			// whatever state they had.
			viewHolder.detailsContainer.setVisibility(View.GONE);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		final MemberViewHolder holder = (MemberViewHolder) view.getTag();

		InfoLoaderTask infoLoaderTask = new InfoLoaderTask(this, member, (Activity) this.context, holder);

		// Each getView call starts a new thread, so scrolling back over a row loads its info
		// again.
		new Thread(infoLoaderTask).start();

		String deviceName = member.getName();
		holder.nameView.setText(deviceName);
		// dateConverter
		Reading lastLocation = locationRepository.getLastReadingFor(member.getDeviceId());
		// The pattern gives day/month/two-digit year, a bar, then 24-hour time, in the default
		// locale.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yy | HH:mm", Locale.getDefault());
		// a member with no reading yet keeps an empty date
		if (lastLocation != null && lastLocation.getTimestamp() > 0) {
			String dateToShow = dateFormatter.format(GeneralHelper.secondsToDate(lastLocation.getTimestamp()));
			holder.dateView.setText(dateToShow);
		}
		Bitmap bitmap = member.getPhoto(this.getContext());

		if (bitmap != null) {
			holder.photoView.setImageBitmap(bitmap);
		}

		// New listeners on each bind capture this row's member.
		holder.historyButton.setOnClickListener(new LocationHistoryClickListener(this, member, (Activity) this.context));
		holder.detailsButton.setOnClickListener(new ExpandClickListener(this, holder));
		holder.checkinButton.setOnClickListener(new CheckinClickListener(this, member, (Activity) this.context));

		return view;
	}

	/**
	 * The row shows the address itself, so the details panel hides its own address row.
	 */
	final void applyDetailViews(DeviceViewHolder views, Device member) {
		views.addressLayout.setVisibility(View.GONE);
	}

	final void applyLocationDetails(LocationDetailsView details, Device member) {
		// Call and message actions in the details view get listeners bound to this member.
		details.setCallListener(new CallClickListener(this, member));
		details.setSendMessageListener(new SmsClickListener(this, member));
	}

	@Override
	public final long getItemId(int position) {
		// The id is the member's index from positionsByMember. With hasStableIds true, the list
		// can follow rows by it across data changes.
		final Device currentDevice = (Device) this.getItem(position);
		return (Integer) positionsByMember.get(currentDevice);
	}

	@Override
	public final boolean hasStableIds() {
		// Ids come from the map built once in the constructor, so they do not change with
		// scrolling.
		return true;
	}
}
