/*
 * Immutable value for one menu row; icon is a drawable resource id, which PopupMenuAdapter passes
 * to setImageResource.
 */
package com.fenrinia.familysafety.ui;

/**
 * One row of the device popup's menu: icon, title and a short description.
 */
final class PopupMenuItem
{
	final int		icon;
	final String	title;
	final String	description;

	PopupMenuItem( int icon, String title, String description )
	{
		this.icon = icon;
		this.title = title;
		this.description = description;
	}
}
