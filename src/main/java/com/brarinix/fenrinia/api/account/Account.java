/*
 * Reads account facts from the shared settings on every call, so once a refresh rewrites them, an
 * existing Account sees the new values at once.
 */
package com.brarinix.fenrinia.api.account;

import com.brarinix.fenrinia.api.config.Settings;

/**
 * The signed-in account, as last reported by the server (settings accountId, isFreeAccount, accountOnDemand).
 */
public final class Account {

	private final Settings settings;

	Account(Settings settings) {
		this.settings = settings;
	}

	public String getId() {
		return settings.get("accountId");
	}

	/**
	 * A paid account (setting isFreeAccount "no").
	 */
	public boolean isPremium() {
		// A setting that was never written and has no default counts as free, because it never
		// equals "no".
		return "no".equalsIgnoreCase(settings.get("isFreeAccount"));
	}

	/**
	 * An account whose devices report their location only when asked.
	 */
	public boolean isOnDemand() {
		return "yes".equalsIgnoreCase(settings.get("accountOnDemand"));
	}
}
