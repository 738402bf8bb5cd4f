/*
 * Holds the single AccountSession of the application, created lazily for each application context.
 * Adds registering this phone and linking a device to the account; both make their network calls
 * on the calling thread.
 */
package com.brarinix.fenrinia.api.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.payment.MessageSender;

/**
 * The one AccountSession of the application, plus this phone's registration with the server.
 */
public final class DeviceRegistry extends AccountSession {

	/** Message codes posted when register() has registered this phone, and when it has ended. */
	public static final int REGISTERED = 13;

	private static DeviceRegistry instance;

	private DeviceRegistry(Context context) {
		super(context);
	}

	public static synchronized DeviceRegistry getInstance(Context context) {
		// The instance is keyed on the application context, falling back to the given context when
		// there is none.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// one instance per application (a new one when the application is replaced, as in tests)
		if (instance == null || instance.context != app) {
			instance = new DeviceRegistry(app);
		}
		return instance;
	}

	public static DeviceRegistry get(Context context) {
		return getInstance(context);
	}

	public static DeviceRegistry getSession(Context context) {
		return getInstance(context);
	}

	public static DeviceRegistry getAccountSession(Context context) {
		return getInstance(context);
	}

	public Registration getRegistration() {
		return new Registration(settings);
	}

	/**
	 * Sends this phone's device record to the server and reloads the account's devices. Posts
	 * REGISTERED when that worked, then SYNC_FINISHED in any case.
	 */
	public void register() {
		Device own = getCurrentDevice();
		if (own != null) {
			upload(own);
			// refresh is tried only when flush succeeded, and REGISTERED needs both to succeed.
			if (flush() && refresh()) {
				MessageSender.sendMessage(REGISTERED);
			}
		}
		MessageSender.sendMessage(SYNC_FINISHED);
	}

	/**
	 * Gives the device its owner's photo and links it to the signed-in account, then uploads it.
	 */
	public void linkOwner(Device device, Bitmap photo) {
		device.setPhoto(photo);
		// The owner becomes the signed-in account id; the result of flush is ignored, so a failed
		// send stays pending as "u".
		device.setOwnerId(settings.get("accountId"));
		upload(device);
		flush();
	}
}
