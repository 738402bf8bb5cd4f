/*
 * Thread that hosts a Looper and exposes its Handler for LockCycleTask to post to. The handler
 * stays null until run has started, which isReady reports.
 */
package com.fenrinia.familysafety.general;

import android.os.Handler;
import android.os.Looper;

public final class LooperThread extends Thread
{
    volatile Handler handler;

    @Override
    public final void run()
    {
        Looper.prepare();

        handler = new Handler();

        Looper.loop();
    }
    
    public final boolean isReady ()
    {
    	return (this.handler != null);
    }
}
