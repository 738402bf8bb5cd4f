/*
 * Picks the AppConfig registered for this app's package name from a freshly built
 * AppConfigRegistry. When the package name is null, the config map is null or empty, or the map
 * has no entry for the package, it falls back to a new AppConfig built from that same registry, so
 * callers always get a config back.
 */
package com.fenrinia.familysafety.general;

import android.content.Context;

import com.fenrinia.appconfig.AppConfig;
import com.fenrinia.appconfig.AppConfigRegistry;

import java.util.Objects;

public final class ConfigLoader
{
	public static AppConfig getConfig(Context ctx)
	{
		String packageName = ctx.getPackageName();
        AppConfigRegistry appConfigRegistry = new AppConfigRegistry();
		if (packageName == null)
		{
			return new AppConfig(Objects.requireNonNull(appConfigRegistry));
		}
		if (appConfigRegistry.configs == null)
		{
			return new AppConfig(Objects.requireNonNull(appConfigRegistry));
		}
		if (appConfigRegistry.configs.size() <= 0)
		{
			return new AppConfig(Objects.requireNonNull(appConfigRegistry));
		}
		AppConfig selectedCfg = (AppConfig) appConfigRegistry.configs.get(packageName);
		if (selectedCfg == null)
		{
			return new AppConfig(Objects.requireNonNull(appConfigRegistry));
		}
		return selectedCfg;
	}
}
