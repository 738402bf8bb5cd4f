/*
 * Application subclass whose onCreate runs once per process before any screen. It fills the
 * statics other classes read through ZmApplication and starts the threads and the service in a
 * fixed order. The dispatcher is wired into MessageSender before any worker thread starts, while
 * the data thread is only built there and is started later by startDataThread. Screens drive the
 * foreground sync cycle through resumeDataAcquisition and pauseDataAcquisition, which also run the
 * hooks registered with the setters.
 */
package com.fenrinia.familysafety.general;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.data.Device;
import com.brarinix.fenrinia.api.dataAcquirer.LocationAcquirer;
import com.brarinix.fenrinia.api.location.LocationTracker;
import com.brarinix.fenrinia.api.location.LocationTrackerFactory;
import com.brarinix.fenrinia.api.sync.PeriodicSync;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.payment.MessageSender;
import com.fenrinia.familysafety.ui.maputils.ZmCustomMapview;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The application: builds the statics the rest of the app reads (appContext, instance, the
 * DeviceRegistrar statics, checkinChecker, the message handler) and starts the background pieces: the
 * sync engine (SyncEngineInit, then SyncEngineStarter and AppSyncStarter on their own threads),
 * the data thread with this phone's location acquisition, and ZmMainService.
 *
 * Message codes. The API layer posts these through MessageSender.sendMessage(code); the
 * MessageDispatcher runs the task set for the code on the main thread:
 * <pre>
 *     1  alert saved                       setAlertSavedTask
 *     2  alert save failed                 setAlertFailedTask
 *     5  messenger message sent            setMessageSentTask
 *     6  messenger message failed          setMessageFailedTask
 *     9  AccountSession.refresh() done     setDeviceRefreshTask
 *    10  alerts list synced                setAlertsSyncedTask, then addRefreshCallback (all callbacks)
 *    13  this phone registered             setRegisteredTask
 *    14  registration / session sync ended setSyncFinishedTask (also after 13)
 *    29  readings sync done                setSyncDoneTask
 *    31  password recovery sent            message31Task
 *    32  password recovery failed          message32Task
 *    33  a day's readings loaded           setLoadTask
 *    34  the day holds no location         setLoadCallback
 *    37  new alert occurrences             AlertNotifier, then message37Task
 *    56  GPS fix received                  gpsLocationReceivedTask (LocationAcquirer sends it)
 *    57  GPS stopped                       gpsLocationStoppedTask  (LocationAcquirer sends it)
 *    58  no good GPS fix                   gpsBadLocationTask      (LocationAcquirer sends it)
 *    60  check-in arrived, Bundle "deviceToCheckin" = device id   setCheckinTask
 * </pre>
 * The other codes the dispatcher knows have no sender.
 */
public class ZmApplication extends Application
{
	/**
	 * Null until onCreate runs; static helpers here such as getPrefs and getCurrentDevice pass it
	 * on, so they need onCreate first.
	 */
	public static Context appContext;
	/**
	 * Set beside appContext; resume and pause reach the expired-notice tasks through it and skip
	 * them while it is null.
	 */
	public static ZmApplication instance;

	/**
	 * True while a screen showing the family is up: the foreground sync cycle runs only then.
	 */
	public static boolean foreground = false;
	/**
	 * Set by resumeDataAcquisition and never cleared in this class.
	 */
	public static boolean appReady = false;

	public static PeriodicSync periodicSync;
	public static CheckinCheckerThread checkinChecker;
	public static long lastSeenTime = 0;
	public static boolean sessionActive = false;

	/**
	 * The number in each name is the message code the task answers; only some of them have a
	 * setter here.
	 */
	public static Runnable message1Task, message2Task, message5Task, message6Task, message9Task;
	public static Runnable message10Task, message13Task, message14Task, message29Task, message30Task;
	public static Runnable message31Task, message32Task, message33Task, message34Task, message35Task;
	public static Runnable message36Task, message37Task, message38Task, message39Task, message40Task;
	public static Runnable message47Task, message49Task, message50Task, message51Task, message52Task;
	public static Runnable message53Task, message54Task, message55Task;
	public static Runnable message10001Task, message50000Task, message50001Task;
	public static Runnable gpsLocationReceivedTask, gpsLocationStoppedTask, gpsBadLocationTask;
	public static Runnable checkinTask;

	/**
	 * Seconds between two runs of the foreground sync cycle (LockCycleTask).
	 */
	static final long syncCycleSeconds = 30;

	static MessageDispatcher handler;
	/**
	 * Built in onCreate but started only by startDataThread; postSyncCycle posts nothing until it
	 * reports ready.
	 */
	static LooperThread dataThread;
	static LocationAcquirer dataAcquirer;

	/**
	 * Single-slot hooks: each setter replaces the previous runnable, and a null one is skipped
	 * where it would run.
	 */
	private static Runnable resumeCallback, pauseCallback, alertsSyncedTask;
	/**
	 * Every access locks the list itself, the code-10 loop included, so a callback added from
	 * another thread waits instead of breaking the iteration.
	 */
	private static final List<Runnable> refreshCallbacks = new ArrayList<Runnable>();

	private DeviceRegistrar deviceRegistrar;
	private int sessionCounter;
	private Runnable showExpiredTask, hideExpiredTask;
	private ZmCustomMapview mapView;
	private static Fragment localizationScreen;

	@Override
	public void onCreate()
	{
		super.onCreate();
		appContext = getApplicationContext();
		instance = this;

		// Counts the launches of the app.
		Settings prefs = getPrefs();
		String counter = prefs.getValue("uiSessionCounter");
		// A missing value counts as zero, so the first launch stores "1" and the fifth stores "5";
		// a stored value that is not a number makes parseInt throw NumberFormatException out of
		// onCreate.
		sessionCounter = (counter == null ? 0 : Integer.parseInt(counter)) + 1;
		prefs.setValue("uiSessionCounter", "" + sessionCounter);
		// The install time, kept from the first launch.
		if (prefs.getValue("cTime") == null)
		{
			prefs.setValue("cTime", "" + TimeUtils.toSeconds(Calendar.getInstance()));
		}

		// One registrar per process, returned by getDeviceRegistrar; it exists before any of the
		// threads below start.
		deviceRegistrar = new DeviceRegistrar(appContext);

		// Built on the main thread, so the tasks it runs may touch views.
		handler = new MessageDispatcher();
		// Wired in before the worker threads start, so codes sent from them find this handler.
		MessageSender.setHandler(handler);
		synchronized (refreshCallbacks)
		{
			refreshCallbacks.clear();
		}
		// Code 10 runs the alerts-synced task first, then every refresh callback in the order
		// added, holding the list's lock throughout.
		message10Task = new Runnable()
		{
			public void run()
			{
				if (alertsSyncedTask != null)
				{
					alertsSyncedTask.run();
				}
				synchronized (refreshCallbacks)
				{
					for (Runnable callback : refreshCallbacks)
					{
						callback.run();
					}
				}
			}
		};

		// Looper threads that never end: daemons, so they do not keep the process alive.
		checkinChecker = new CheckinCheckerThread(this);
		checkinChecker.setDaemon(true);
		// Only built here, not started; startDataThread starts it on its first call.
		dataThread = new LooperThread();
		dataThread.setName("zmDataThread");
		dataThread.setDaemon(true);
		dataAcquirer = null;

		// onCreate does not wait for the init thread; SyncEngineInit calls back into
		// startWorkerThreads once periodicSync is set.
		new Thread(new SyncEngineInit(this), "zmSyncInit").start();

		// Started as a foreground service, so ZmMainService has to call startForeground shortly
		// after it starts, as Android requires of such starts.
		ContextCompat.startForegroundService(this, new Intent(this, ZmMainService.class));
	}

	/**
	 * Called by SyncEngineInit once periodicSync is set.
	 */
	final void startWorkerThreads()
	{
		new Thread(new SyncEngineStarter(this), "zmSyncEngine").start();
		new Thread(new AppSyncStarter(this), "zmAppSync").start();
	}

	/**
	 * Starts the data thread and, on its looper, this phone's location acquisition. The foreground
	 * sync cycle starts here too when a screen resumed before the thread was ready.
	 */
	public static void startDataThread() throws InterruptedException
	{
		LooperThread thread = dataThread;
		// The lock plus the NEW check let several callers race here while only the first starts
		// the thread, since starting a Thread twice throws IllegalThreadStateException.
		synchronized (thread)
		{
			if (thread.getState() == Thread.State.NEW)
			{
				thread.start();
			}
		}
		// Polls every 10 ms until isReady reports true, blocking the caller; an interrupt escapes
		// as InterruptedException.
		while (!thread.isReady())
		{
			Thread.sleep(10);
		}
		// Each call builds a new acquirer, starts it on the data looper and stores it in
		// dataAcquirer.
		LocationAcquirer acquirer = new LocationAcquirer(appContext, GeneralHelper.getActivityRecognitionIntent(appContext));
		acquirer.start(thread.handler.getLooper());
		dataAcquirer = acquirer;
		// A resume that came before the thread was ready found postSyncCycle doing nothing;
		// foreground still being true means a screen is up, so the cycle is posted now.
		if (foreground)
		{
			postSyncCycle();
		}
	}

	/**
	 * Restarts the foreground sync cycle on the data thread, replacing a cycle still pending.
	 */
	private static void postSyncCycle()
	{
		LooperThread thread = dataThread;
		// Before the thread is ready nothing is posted; startDataThread posts the cycle once the
		// thread is up, provided foreground is set.
		if (thread == null || !thread.isReady())
		{
			return;
		}
		LockCycleTask task = new LockCycleTask();
		task.setCycleMillis(syncCycleSeconds);
		task.setHandlerThread(thread);
		// A null token removes every callback and message on the data handler, so only the new
		// cycle stays pending; anything else posted to that handler is dropped too.
		thread.handler.removeCallbacksAndMessages(null);
		thread.handler.post(task);
	}

	public static void resumeDataAcquisition()
	{
		// foreground is set before posting, so a startDataThread still waiting for the looper will
		// post the cycle itself if postSyncCycle finds the thread not ready.
		foreground = true;
		appReady = true;
		postSyncCycle();
		if (resumeCallback != null)
		{
			resumeCallback.run();
		}
		if (instance != null && instance.showExpiredTask != null)
		{
			instance.showExpiredTask.run();
		}
	}

	public static void pauseDataAcquisition()
	{
		// Only the flag and hooks change here; the cycle already posted on the data handler is not
		// removed.
		foreground = false;
		if (pauseCallback != null)
		{
			pauseCallback.run();
		}
		if (instance != null && instance.hideExpiredTask != null)
		{
			instance.hideExpiredTask.run();
		}
	}

	public static boolean isForeground()
	{
		return foreground;
	}

	public static Settings getPrefs()
	{
		return SettingsFactory.create(appContext);
	}

	/**
	 * This phone's device in the account session, null before sign-in.
	 */
	public static Device getCurrentDevice()
	{
		return DeviceRegistry.getAccountSession(appContext).getCurrentDevice();
	}

	public static Device getDevice()
	{
		return getCurrentDevice();
	}

	public final DeviceRegistrar getDeviceRegistrar()
	{
		return deviceRegistrar;
	}

	/**
	 * This phone's location sharing, to pause and resume it.
	 */
	public final LocationTracker getLocationSharing()
	{
		return LocationTrackerFactory.getInstance(this);
	}

	public final Settings getPreferences()
	{
		return getPrefs();
	}

	/**
	 * The old map view (LocalizationScreen), made once and kept for the app's life.
	 */
	public final ZmCustomMapview getMapView()
	{
		// Made on the first call with the maps_api_key string; the same view is returned on every
		// later call.
		if (mapView == null)
		{
			mapView = new ZmCustomMapview(this, getString(R.string.maps_api_key));
		}
		return mapView;
	}

	public static void setLocalizationScreen(Fragment screen)
	{
		localizationScreen = screen;
	}

	public final int getSessionCounter()
	{
		return sessionCounter;
	}

	/**
	 * Callbacks run each time the alerts list has been synced (code 10). A callback is kept once.
	 */
	public final void addRefreshCallback(Runnable callback)
	{
		synchronized (refreshCallbacks)
		{
			// contains compares with equals, so adding r, s and then r again leaves [r, s], and r
			// runs once per code 10.
			if (!refreshCallbacks.contains(callback))
			{
				refreshCallbacks.add(callback);
			}
		}
	}

	public final void setShowExpiredTask(Runnable task)
	{
		showExpiredTask = task;
	}

	public final void setHideExpiredTask(Runnable task)
	{
		hideExpiredTask = task;
	}

	public static void setResumeCallback(Runnable callback)
	{
		resumeCallback = callback;
	}

	public static void setPauseCallback(Runnable callback)
	{
		pauseCallback = callback;
	}

	public static void setAlertSavedTask(Runnable task)
	{
		message1Task = task;
	}

	public static void setAlertFailedTask(Runnable task)
	{
		message2Task = task;
	}

	public static void setMessageSentTask(Runnable task)
	{
		message5Task = task;
	}

	public static void setMessageFailedTask(Runnable task)
	{
		message6Task = task;
	}

	public static void setDeviceRefreshTask(Runnable task)
	{
		message9Task = task;
	}

	public static void setRegisteredTask(Runnable task)
	{
		message13Task = task;
	}

	public static void setSyncFinishedTask(Runnable task)
	{
		message14Task = task;
	}

	public static void setSyncDoneTask(Runnable task)
	{
		message29Task = task;
	}

	/**
	 * An instance method that writes a static, so the task is shared by all callers and runs first
	 * in the code-10 task.
	 */
	public final void setAlertsSyncedTask(Runnable task)
	{
		alertsSyncedTask = task;
	}

	public static void setLoadTask(Runnable task)
	{
		message33Task = task;
	}

	public static void setLoadCallback(Runnable task)
	{
		message34Task = task;
	}

	public static void setCheckinTask(Runnable task)
	{
		checkinTask = task;
	}
}
