/*
 * Handler that routes Message.what codes to Runnable slots held as static fields on ZmApplication.
 * Most codes just run the matching slot when it is set and do nothing otherwise, so a message for
 * an empty slot is dropped. A few codes do work of their own: 37 also runs an AlertNotifier, 41
 * passes the message's Bundle to the sync library's ServiceConfig, and 60 records a pending
 * check-in before running checkinTask. Slots run synchronously on the thread of this handler's
 * Looper.
 */
package com.fenrinia.familysafety.general;

import android.os.Handler;
import android.os.Message;

import com.brarinix.fenrinia.api.notifications.ServiceConfig;
import com.fenrinia.familysafety.notification.AlertNotifier;
import com.fenrinia.familysafety.ui.WhereIsMyFamilyActivity;

final class MessageDispatcher extends Handler
{
	@Override	
	public final void handleMessage(final Message msg)
	{
		// The codes are sparse; any value without a case, such as 3 or 4, falls to default and is
		// ignored.
		switch (msg.what)
		{
		case 1:
			if (ZmApplication.message1Task != null) 
			{
				ZmApplication.message1Task.run();
			}
			break;
		case 2:
			if (ZmApplication.message2Task != null) 
			{
				ZmApplication.message2Task.run();
			}
			break;
		case 5:
			if (ZmApplication.message5Task != null) 
			{
				ZmApplication.message5Task.run();
			}
			break;
		case 6:
			if (ZmApplication.message6Task != null) 
			{
				ZmApplication.message6Task.run();
			}
			break;
		case 9:
			if (ZmApplication.message9Task != null) 
			{
				ZmApplication.message9Task.run();
			}
			break;
		case 10:
			if (ZmApplication.message10Task != null) 
			{
				ZmApplication.message10Task.run();
			}
			break;
		case 13:
			if (ZmApplication.message13Task != null) 
			{
				ZmApplication.message13Task.run();
			}
			break;
		case 14:
			if (ZmApplication.message14Task != null) 
			{
				ZmApplication.message14Task.run();
			}
			break;
		case 29:
			if (ZmApplication.message29Task != null) 
			{
				ZmApplication.message29Task.run();
			}
			break;
		case 30:
			if (ZmApplication.message30Task != null) 
			{
				ZmApplication.message30Task.run();
			}
			break;
		case 31:
			if (ZmApplication.message31Task != null) 
			{
				ZmApplication.message31Task.run();
			}
			break;
		case 32:
			if (ZmApplication.message32Task != null) 
			{
				ZmApplication.message32Task.run();
			}
			break;
		case 33:
			if (ZmApplication.message33Task != null) 
			{
				ZmApplication.message33Task.run();
			}
			break;
		case 34:
			if (ZmApplication.message34Task != null) 
			{
				ZmApplication.message34Task.run();
			}
			break;
		case 35:
			if (ZmApplication.message35Task != null) 
			{
				ZmApplication.message35Task.run();
			}
			break;
		case 36:
			if (ZmApplication.message36Task != null) 
			{
				ZmApplication.message36Task.run();
			}
			break;
		case 37:
			// The AlertNotifier runs on every code 37 message, before message37Task and whether or
			// not that slot is set.
			new AlertNotifier(ZmApplication.instance).run();
			if (ZmApplication.message37Task != null)
			{
				ZmApplication.message37Task.run();
			}
			break;
		case 38:
			if (ZmApplication.message38Task != null)
			{
				ZmApplication.message38Task.run();
			}
			break;
		case 39:
			if (ZmApplication.message39Task != null)
			{
				ZmApplication.message39Task.run();
			}
			break;
		case 40:
			if (ZmApplication.message40Task != null)
			{
				ZmApplication.message40Task.run();
			}
			break;
		case 41:
			// A service message from a sync: shown by its kind (DeviceNotification).
			{
				// This MessageDispatcher is the sync library's class of the same simple name, not
				// this one, which is why it is fully qualified. Its ServiceConfig receives the
				// message data before show is called.
				ServiceConfig config = com.brarinix.fenrinia.api.location.MessageDispatcher.getConfig();
				config.setData(msg.getData());
				config.show();
			}
			break;
		case 47:
			if (ZmApplication.message47Task != null)
			{
				ZmApplication.message47Task.run();
			}
			break;
		case 49:
			if (ZmApplication.message49Task != null)
			{
				ZmApplication.message49Task.run();
			}
			break;
		case 50:
			if (ZmApplication.message50Task != null)
			{
				ZmApplication.message50Task.run();
			}
			break;
		case 51:
			if (ZmApplication.message51Task != null)
			{
				ZmApplication.message51Task.run();
			}
			break;
		case 52:
			if (ZmApplication.message52Task != null)
			{
				ZmApplication.message52Task.run();
			}
			break;
		case 53:
			if (ZmApplication.message53Task != null)
			{
				ZmApplication.message53Task.run();
			}
			break;
		case 54:
			if (ZmApplication.message54Task != null)
			{
				ZmApplication.message54Task.run();
			}
			break;
		case 55:
			if (ZmApplication.message55Task != null)
			{
				ZmApplication.message55Task.run();
			}
			break;
		case 56:
		{
			String dbg = "msg GPS_LOCATION_RECEIVED (56 runnable: " + (ZmApplication.gpsLocationReceivedTask != null);
			// Codes 56 to 58 use named GPS slots instead of numbered ones, and each runs only when
			// set.
			if (ZmApplication.gpsLocationReceivedTask != null) 
			{
				ZmApplication.gpsLocationReceivedTask.run();				
			}
		}	
			break;
		case 57:
		{
			String dbg = "msg GPS_LOCATION_STOPED (57 runnable: " + (ZmApplication.gpsLocationStoppedTask != null);
			if (ZmApplication.gpsLocationStoppedTask != null) 
			{
				ZmApplication.gpsLocationStoppedTask.run();				
			}
		}	
			break;
		case 58:
		{
			String dbg = "msg GPS_DIDNT_GET_GOOD_LOCATION (58 runnable: " + (ZmApplication.gpsBadLocationTask != null);
			if (ZmApplication.gpsBadLocationTask != null) 
			{
				ZmApplication.gpsBadLocationTask.run();				
			}
		}
			break;
		case 60:
			{
				// The device id comes from the message's Bundle under deviceToCheckin. It is
				// marked false in pendingCheckins and made the selected device before checkinTask
				// runs, so the task can read both.
				String deviceId = msg.getData().getString("deviceToCheckin");
				WhereIsMyFamilyActivity.pendingCheckins.put(deviceId, false);
				WhereIsMyFamilyActivity.selectedDeviceId = deviceId;
				if (ZmApplication.checkinTask != null)
				{
					ZmApplication.checkinTask.run();
				}
			}
			break;
		// The high codes follow the same run-if-set rule as the low ones.
		case 10001:
			if (ZmApplication.message10001Task != null) 
			{
				ZmApplication.message10001Task.run();
			}
			break;
		case 50000:
			if (ZmApplication.message50000Task != null) 
			{
				ZmApplication.message50000Task.run();
			}
			break;
		case 50001:
			if (ZmApplication.message50001Task != null) 
			{
				ZmApplication.message50001Task.run();
			}
			break;
		default:
			break;
		}
	}
	
}
