package com.fenrinia.familysafety.adapters;

import com.fenrinia.familysafety.locationdetails.LocationDetailsView;

/**
 * Runs on the UI thread; shows the details view and the label the loader found.
 */
final class InfoViewUpdater implements Runnable
{
	final InfoLoaderTask task;
	final LocationDetailsView infoView;

	InfoViewUpdater(InfoLoaderTask task, LocationDetailsView infoView)
	{
		this.task = task;
		this.infoView = infoView;
	}

	public final void run()
	{
		task.holder.detailsContainer.addView(infoView.getView());
		task.holder.addressLabel.setText(task.label);
	}
}
