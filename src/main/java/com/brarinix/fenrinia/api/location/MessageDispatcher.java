package com.brarinix.fenrinia.api.location;

import com.brarinix.fenrinia.api.notifications.ServiceConfig;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.notification.DeviceNotification;

/**
 * Hands out the notification config that shows a service message on this phone.
 */
public final class MessageDispatcher {

	private MessageDispatcher() {
	}

	/**
	 * A new config: set its title, text, type (token), tag and intent, then show() it.
	 */
	public static ServiceConfig getConfig() {
		return new DeviceNotification(ZmApplication.instance);
	}
}
