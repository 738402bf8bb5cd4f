/*
 * Checks a typed password against the usePasswordHash property of the current device, hashing it
 * the same way.
 */
package com.brarinix.fenrinia.api.auth;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.content.Context;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.data.Device;

/**
 * The start-screen password of this phone: its device property usePasswordHash holds the
 * SHA-256 of the password, in hex.
 */
public final class PasswordHelper {

	private PasswordHelper() {
	}

	public static boolean verify(String password, Context context) {
		Device device = DeviceRegistry.getInstance(context).getCurrentDevice();
		String hash = device == null ? null : device.getProperty("usePasswordHash");
		// False when there is no device, no stored hash or no password; the hex comparison ignores
		// case.
		return hash != null && password != null && hash.equalsIgnoreCase(sha256(password));
	}

	static String sha256(String text) {
		try {
			// Hashes the UTF-8 bytes; Java platforms are required to provide both SHA-256 and
			// UTF-8.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Two lowercase hex digits per byte, so the 32-byte digest gives 64 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
