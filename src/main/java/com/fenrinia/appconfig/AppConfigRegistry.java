/*
 * Maps each package name to its AppConfig; the constructor registers a single entry, for
 * com.fenrinia.gpstracker, and passes the registry itself to that config.
 */
package com.fenrinia.appconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of each package the app is built as, by package name.
 */
public final class AppConfigRegistry
{
	public Map<String, AppConfig> configs = new HashMap<String, AppConfig>();

	public AppConfigRegistry()
	{
		configs.put("com.fenrinia.gpstracker", new AppConfig(this));
	}
}
