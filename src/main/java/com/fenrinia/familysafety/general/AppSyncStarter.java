/*
 * Prepares a Looper on the thread that runs it, then calls ZmApplication.startDataThread; any
 * exception from that call is caught and goes no further.
 */
package com.fenrinia.familysafety.general;

import android.os.Looper;

final class AppSyncStarter implements Runnable
{
	final ZmApplication owner;
	AppSyncStarter(ZmApplication owner)
	{
		this.owner = owner;
	}
	public final void run()
	{
        Looper.prepare();
        try
        {
        	ZmApplication.startDataThread();        	
        }
        catch (Exception ex)
        {
        	ZmApplication.class.getName();
        	String strErr = "APP - Error starting Sync Engine: " + ex.getMessage();
        }        
	}	
}
