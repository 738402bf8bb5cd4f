/*
 * Holds one menu row: its id, title, subtitle, icon, sort order, click listener and switch
 * listener, all fixed at construction and read through getters.
 */
package com.fenrinia.familysafety.adapters.items;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenrinia.familysafety.listeners.SwitchListener;

public final class MenuItem
{
	private int order;
	private String title;
	private String subtitle;
	private Drawable icon;
	private View.OnClickListener clickListener;
	private SwitchListener action;
	private int id;
	private boolean enabled;

	/**
	 * Stores both listeners exactly as given, without checks; nothing here calls them.
	 */
	public MenuItem(int id, String title, String subtitle, Drawable icon, int order, View.OnClickListener clickListener, SwitchListener action)
	{
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
		this.clickListener = clickListener;
		this.action = action;
		// Every item starts enabled, and the constructor takes no argument for that flag.
		this.enabled = true;
		this.order = order;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getSubtitle()
	{
		return subtitle;
	}

	public final Drawable getIcon()
	{
		return icon;
	}

	public final View.OnClickListener getClickListener()
	{
		return clickListener;
	}

	public final SwitchListener getAction()
	{
		return action;
	}

	public final int getOrder()
	{
		return this.order;
	}

	public final int getId()
	{
		return id;
	}
}
