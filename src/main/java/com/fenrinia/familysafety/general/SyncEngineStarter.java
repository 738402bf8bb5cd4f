/*
 * Prepares a Looper on the calling thread and starts ZmApplication.periodicSync, which
 * SyncEngineInit assigns beforehand. Any exception from start is caught and goes no further.
 */
package com.fenrinia.familysafety.general;

import android.os.Looper;

final class SyncEngineStarter implements Runnable
{
	final ZmApplication owner;
	SyncEngineStarter(ZmApplication owner)
	{
		this.owner = owner;
	}
	public final void run()
	{
        Looper.prepare();
        try
        {
        	ZmApplication.periodicSync.start();
        }
        catch (Exception ex)
        {
        	this.getClass().getName();
        	String strErr = "API - Error starting Sync Engine: " + ex.getMessage();
        }        
	}	
}
