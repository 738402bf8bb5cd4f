/*
 * Runs on the UI thread and sets the current device's photo into the dialog's image view, but only
 * when the device reports a photo URI.
 */
package com.fenrinia.familysafety.general;

final class PhotoUpdater implements Runnable
{
	final PhotoLoader loader;
	
	PhotoUpdater(PhotoLoader loader)
	{
		this.loader = loader;
	}
	public final void run()
	{
		if (loader.owner.currentDevice.getPhotoUri(loader.owner.context) != null) 
		{
			loader.photoView.setImageBitmap(this.loader.owner.currentDevice.getPhoto(this.loader.owner.context));
		}
	}
}
