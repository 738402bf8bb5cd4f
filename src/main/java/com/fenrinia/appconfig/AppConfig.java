/*
 * Plain holder of the build's settings: public mutable fields with defaults set at construction
 * and read elsewhere, plus the registry it was made with. Nothing here computes or checks a value.
 */
package com.fenrinia.appconfig;

/**
 * The build's configuration: plan limits, page URLs and feature flags. The fields keep the names
 * DeviceRegistrar reads; what each holds is told at the field.
 */
public final class AppConfig
{
	/** The app's name, as the rating card and the device-added notification show it. */
	public String appTitle = "Family Safety";

	/** Devices an account may hold (DeviceRegistrar.getMaxDevices). */
	public int maxDevices = 10;
	/** Alerts an account may set (DeviceRegistrar.getMaxAlerts). */
	public int maxAlerts = 20;
	/** Devices of a free account (DeviceRegistrar.getDeviceLimit), as the server's free slots. */
	public Integer maxRetries = 2;

	/** Premium feature, feature one (phones with a SIM card only), feature two. */
	public boolean[] flags = { false, false, false };

	/**
	 * Plan switches, indexed by DeviceRegistrar's plan: 0 free account in its trial, 1 trial ended,
	 * 2 paid. -1 turns the feature off under that plan: each is off once the trial has ended.
	 * counters: alerts; offsets: admin access; limits: alert occurrences; lastSent, intervals,
	 * windows, sizes: plans H, I, J and K.
	 */
	public int[] counters = { 1, -1, 1 };
	/**
	 * Like counters, each of these arrays has one slot per plan index 0, 1 and 2; a fourth plan
	 * would need a slot in every one.
	 */
	public int[] offsets = { 1, -1, 1 };
	public int[] limits = { 1, -1, 1 };
	public int[] lastSent = { 1, -1, 1 };
	public int[] intervals = { 1, -1, 1 };
	public int[] windows = { 1, -1, 1 };
	public int[] sizes = { 1, -1, 1 };

	/** Support page (DeviceRegistrar.getSupportUrl). */
	public String supportUrl = "https://fenrinia.example/support";
	/** Privacy policy (getPrivacyUrl). */
	public String privacyUrl = "https://fenrinia.example/privacy";
	/** Terms of use (getTermsUrl). */
	public String termsUrl = "https://fenrinia.example/terms";
	/** Help (getHelpUrl). */
	public String helpUrl = "https://fenrinia.example/help";
	/** Contact (getContactUrl). */
	public String contactUrl = "https://fenrinia.example/contact";

	/**
	 * Package-visible and set once by the constructor; this class itself never reads it.
	 */
	final AppConfigRegistry registry;

	public AppConfig(AppConfigRegistry registry)
	{
		this.registry = registry;
	}
}
