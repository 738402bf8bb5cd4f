/*
 * Delayed runnable posted by showNewDeviceDialog. It switches to the UI thread of the notifier's
 * context, which must be a Main, and runs a PhotoUpdater there for its image view.
 */
package com.fenrinia.familysafety.general;

import android.widget.ImageView;

import com.fenrinia.familysafety.ui.Main;

final class PhotoLoader implements Runnable
{
	final NewDeviceNotifier owner;
	final ImageView photoView;
	PhotoLoader(NewDeviceNotifier owner, ImageView photoView)
	{
		this.owner = owner;
		this.photoView = photoView;
	}
	public final void run()
	{
		Main m = (Main) this.owner.context;
		m.runOnUiThread(new PhotoUpdater(this));
	}
}
