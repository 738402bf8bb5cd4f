/*
 * ArrayAdapter of PopupMenuItem rows. getView reuses the recycled row when one is given, or
 * inflates popup_menu_item, then fills in the icon, title and description.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrinia.gpstracker.R;

/**
 * Rows of the device popup's menu (layout popup_menu_item).
 */
final class PopupMenuAdapter extends ArrayAdapter<PopupMenuItem>
{
	PopupMenuAdapter( Context context, PopupMenuItem[] items )
	{
		super( context, R.layout.popup_menu_item, items );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// Passing parent with attachToRoot false keeps the row's layout params; the list attaches
		// the row itself.
		View row = convertView != null ? convertView : LayoutInflater.from( getContext() ).inflate( R.layout.popup_menu_item, parent, false );
		// All three views are set on every bind, so a recycled row shows nothing of its former
		// item; the views are looked up again each time, since no holder is kept.
		PopupMenuItem item = getItem( position );
		( (ImageView) row.findViewById( R.id.ivPopupMenuIcon ) ).setImageResource( item.icon );
		( (TextView) row.findViewById( R.id.tvPopupMenuTitle ) ).setText( item.title );
		( (TextView) row.findViewById( R.id.tvPopupMenuDesc ) ).setText( item.description );
		return row;
	}
}
