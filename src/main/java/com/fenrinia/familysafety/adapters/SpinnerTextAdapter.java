/*
 * Feeds a spinner from up to three parallel lists set by the caller. The titles decide the row
 * count, the descriptions fill an optional second line, and the values are what getItem returns.
 * The closed spinner uses itemLayout and the open list uses dropDownLayout; both can apply one
 * shared custom typeface to their text views.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenrinia.familysafety.ui.fonts.FontUtils;
import com.fenrinia.gpstracker.R;

import java.util.List;

public final class SpinnerTextAdapter extends BaseAdapter implements SpinnerAdapter {

	Context context;
	List titles = null;
	List descriptions = null;
	List values = null;
	private int dropDownLayout = R.layout.spinner_item_w_desc;
	private int itemLayout = R.layout.spinner_item;
	private boolean useCustomFont;
	private Typeface typeface;
	
	/**
	 * Uses the default item layouts and turns the custom font on.
	 */
	public SpinnerTextAdapter(final Context context) {
		super();
		this.context = context;
		this.useCustomFont = true;
		this.typeface = FontUtils.getTypeface(4, this.context);
	}
	
	/**
	 * The layouts passed in may leave out the title or description view; each is skipped when it
	 * is not found.
	 */
	public SpinnerTextAdapter(final Context context, final boolean useCustomFont, int itemLayout, int dropDownLayout) {
		super();
		this.itemLayout = itemLayout;
		this.dropDownLayout = dropDownLayout;
		this.context = context;
		this.useCustomFont = useCustomFont;
		this.typeface = FontUtils.getTypeface(4, this.context);
	}

	@Override
	public final int getCount() {
		// setTitles must run before the spinner asks for its count. When descriptions and values
		// are used, they need at least as many entries as titles.
		return titles.size();
	}

	/**
	 * Every row reports 0, so any selected item id is 0.
	 */
	@Override
	public final long getItemId(final int position) {
		// There are no id.
		return 0;
	}

	@Override
	public final Object getItem(final int position) {
		// Needs setValues; position indexes the values list directly.
		return values.get(position);
	}
	
	public final void setTitles(List titles) {
		this.titles = titles;
	}
	
	public final void setDescriptions(List descriptions) {
		this.descriptions = descriptions;
	}
	
	public final void setValues(List values) {
		this.values = values;
	}

	@Override
	public final View getView(int position, View view, ViewGroup group) {
		// Reuses the recycled view when one is given, and otherwise inflates itemLayout with no
		// parent.
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(itemLayout, null);
		}
		final TextView tvTitle = (TextView) view.findViewById(R.id.tvTitleSpinner);
		if(tvTitle != null && titles != null) {
			tvTitle.setText((CharSequence) titles.get(position));
		}
		final TextView tvDesc = (TextView) view.findViewById(R.id.tvDescSpinner);
		if(tvDesc != null && descriptions != null) {
			tvDesc.setText((CharSequence) descriptions.get(position));
		}
		// Applied on every bind rather than at inflation.
		if(this.useCustomFont) {
			if(tvTitle != null) {
				tvTitle.setTypeface(this.typeface);
			}
			if(tvDesc != null) {
				tvDesc.setTypeface(this.typeface);
			}
		}
		return view;
	}
	
	@Override
	public final View getDropDownView(int position, View view, ViewGroup group) {
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(dropDownLayout, null);
		}

		final TextView tvSectionTitle = (TextView) view
				.findViewById(R.id.tvTitleSpinner);
		if(tvSectionTitle != null && titles != null) {
			tvSectionTitle.setText((CharSequence) titles.get(position));
		}
		
		final TextView tvSectionSubtitle = (TextView) view
				.findViewById(R.id.tvDescSpinner);
		if(tvSectionSubtitle != null && descriptions != null) {
			
			tvSectionSubtitle.setText((CharSequence) descriptions.get(position));
		}

		if(this.useCustomFont) {
			if(tvSectionTitle != null) {
				tvSectionTitle.setTypeface(this.typeface);
			}
			if(tvSectionSubtitle != null) {
				tvSectionSubtitle.setTypeface(this.typeface);
			}
		}

		return view;
	}

}
