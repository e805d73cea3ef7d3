/*
 * Loads the app configuration at startup: settings first, then config.json from the assets, and,
 * when the config.live.enabled setting is on, a locally cached copy kept up to date over the
 * network. The asset config must load first because the live source takes its host and build key
 * from it. getConfig and getConfigManager return null before load and after unload.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.config.AppConfig;
import com.cyvotia.app273661.config.AssetConfigSource;
import com.cyvotia.app273661.config.LocalConfigSource;
import com.cyvotia.app273661.config.Settings;
import com.cyvotia.app273661.net.FallbackDownloader;
import com.cyvotia.app273661.net.HttpDownloader;
import com.cyvotia.app273661.net.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends Module {

	private AppConfig	config;
        private Settings			configManager;
        private FallbackDownloader	configDownloader;

	public ConfigModule() {
		super();
	}

	@Override
        protected final boolean onLoad(final Context ctx)
                        throws IOException, JSONException {
		// Loading is skipped once both objects exist, so a repeated onLoad keeps the current
		// config.
		if(config	== null || configManager == null) {
                        configManager = Settings.getInstance();
                        configManager.load(ctx);

			final AssetConfigSource acs = new AssetConfigSource("config.json");
                        config =	acs.loadConfig(ctx);

                        if(configManager.getBoolean("config.live.enabled")) {
				final String base = config.getHost();
				final String key = config.getBuildPk();
				final LocalConfigSource cs = new LocalConfigSource("config.json", base, key);
                                cs.init(ctx);
                                // Downloads go through HttpDownloader with UrlDownloader as the
                                // fallback; the downloader is set up here and torn down in
                                // onUnload.
                                configDownloader =	new FallbackDownloader(new HttpDownloader(ctx), new UrlDownloader(ctx));
                                configDownloader.setup(ctx);
                                cs.setHttpClient(configDownloader);
                                // A missing config.max.life setting gives -1 as the max age.
                                cs.setMaxAgeMinutes(configManager
								.getLong("config.max.life", -1l));

				config =	cs.loadConfig(ctx);
			}
		}

		return true;
	}

	@Override
        protected final void onUnload(final Context ctx) {
                configManager = null;
		config = null;

                if(configDownloader !=  null) {
                        configDownloader.teardown(ctx);
		}

	}

	public final AppConfig getConfig() {
		return config;
	}

        public final Settings getConfigManager() {
                return configManager;
	}
}
