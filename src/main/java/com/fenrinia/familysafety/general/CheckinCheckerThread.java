/*
 * Worker thread named zmCheckinChecker that runs its own message loop. Other code can post work to
 * its handler once isReady shows that run has created it.
 */
package com.fenrinia.familysafety.general;

import android.os.Handler;
import android.os.Looper;

public final class CheckinCheckerThread extends Thread
{
    public volatile Handler handler;  
       
    final ZmApplication application;
    
    public CheckinCheckerThread(ZmApplication owner)
    {
    	super();
    	this.application = owner;
    }
    
    @Override
    public final void run()
    {
        setName("zmCheckinChecker");
        Looper.prepare();
        // The handler field is volatile, so a thread polling isReady sees this assignment once it
        // is made.
        this.handler = new Handler();

        Looper.loop();
    }
    
    public final boolean isReady ()
    {
    	return (this.handler!=null);
    }
}
