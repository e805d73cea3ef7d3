/*
 * Holds one AndroidLogger for the app and resets its level on each load.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.logging.AndroidLogger;
import com.cyvotia.app273661.logging.Logger;

public final class MonitorModule extends Module {

	private AndroidLogger monitor = new AndroidLogger();

	public MonitorModule() {
		super();
	}

	@Override
	protected final boolean onLoad(final Context ctx) {
		if(monitor	!= null) {
			monitor.resetLevel();
		}
		
		return true;
	}

	public static final Logger getMonitor() {
		// The component registered under KEY_LOGGER must be a MonitorModule, or the cast throws
		// ClassCastException.
		return ((MonitorModule)SystemManager.getInstance().getComponent(SystemManager.KEY_LOGGER)).monitor;
	}

}
