package com.fenrinia.familysafety.general;

import com.brarinix.fenrinia.api.sync.PeriodicSync;

final class SyncEngineInit implements Runnable 
{
	final ZmApplication owner;
	SyncEngineInit(ZmApplication owner)
	{
		this.owner = owner;
	}
	/**
	 * SyncEngineStarter calls start() on periodicSync, so it is assigned before the worker
	 * threads start.
	 */
	public final void run()
	{
		ZmApplication.periodicSync = new PeriodicSync(ZmApplication.appContext);
        this.owner.startWorkerThreads();
	}	
}
