/*
 * Sync cycle that reschedules itself on a LooperThread while the app is in the foreground. Each
 * run first posts a fresh copy of itself cycleMillis seconds later. It then runs an ActiveAppSync,
 * unless the last sync began less than three cycles ago. That time is kept in a static field
 * shared by all copies. Once the app leaves the foreground, a run neither syncs nor reschedules,
 * so the chain stops.
 */
package com.fenrinia.familysafety.general;

import com.brarinix.fenrinia.api.sync.ActiveAppSync;
import com.brarinix.fenrinia.api.sync.SyncScheduler;

import java.util.Calendar;

public final class  LockCycleTask implements Runnable
{
	private long cycleMillis;
	private LooperThread handlerThread;
	private static long lastRunTime = 0;
	
	protected final void setCycleMillis(long value)
	{
		this.cycleMillis = value;
	}
	protected final void setHandlerThread(LooperThread value)
	{
		this.handlerThread = value;
	}
	
	public final void run()
	{
		if (ZmApplication.foreground)
		{
			
			// cycleMillis is multiplied by 1000, so a value of 10 gives a delay of 10000 ms.
			long timeMilis = this.cycleMillis * 1000;
			
	        LockCycleTask task = new LockCycleTask();        
	        task.setCycleMillis(this.cycleMillis);
	        task.setHandlerThread(this.handlerThread);
	        // The next run is posted before the sync below, so the cycle keeps going even when
	        // this run skips its sync.
	        this.handlerThread.handler.postDelayed(task, timeMilis);
	        
	        
	        
	        // skip the sync while the last one is still recent
	        boolean lockTime = false;
	        // Example: with a 10000 ms delay, runs are skipped until 30000 ms have passed since
	        // lastRunTime. lastRunTime starts at 0, so the first run always syncs.
	        lockTime = Calendar.getInstance().getTimeInMillis()  - lastRunTime < (timeMilis  * 3);
	        
			if (lockTime) 
			{
				this.getClass().getName(); 
				String strMess = "APP - Locked waiting for new cycle... " + timeMilis;
			}
			else
			{
				lastRunTime = Calendar.getInstance().getTimeInMillis();
				SyncScheduler scheduler = new SyncScheduler(ZmApplication.appContext);
				ActiveAppSync appSync = new ActiveAppSync(ZmApplication.appContext);
				appSync.runSync();
				
				this.getClass().getName();
				
				SyncScheduler.reset();
				
				scheduler.setAppReady(ZmApplication.appReady);
				this.getClass().getName();							
				// appReady goes to the scheduler once and is then cleared, so later cycles pass
				// false.
				ZmApplication.appReady = false; 					
			}
		}
    }
}
