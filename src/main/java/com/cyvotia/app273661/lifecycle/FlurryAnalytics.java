/*
 * Lifecycle module that opens an analytics session on start, closes it on stop, and forwards
 * errors while a session is open. Each call checks the flurry.enabled setting again. The
 * sessionStarted flag makes sure errors and the stop call only go through after a start has taken
 * effect.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.config.Settings;
import com.cyvotia.app273661.util.StackTraces;

public final class FlurryAnalytics extends Module {
	private static final FlurryAnalytics instance = new FlurryAnalytics();
	
	private String flurryId = null;
	
	private boolean sessionStarted = false;
	
	/**
	 * Returns false when no settings manager is available yet, so nothing is sent before
	 * configuration loads.
	 */
	private static boolean isEnabled() {
		boolean enabled = false;
		
		Settings config = SystemManager.getInstance().getConfig().getConfigManager();
		if(config != null) {
			enabled = config.getBoolean("flurry.enabled");
		}
		
		return enabled;
	}
	
	/**
	 * The id is read from settings once and then reused. onLoad calls this early so the value is
	 * ready before start.
	 */
	private final String getFlurryId() {
		if(flurryId == null) {
			flurryId = SystemManager.getInstance().getConfig().getConfigManager().getString("flurry.id");
		}
		
		return flurryId;
	}
	
	@Override protected final boolean onLoad(Context context) {
		getFlurryId();
		return true;
	}
	
	public final void reportError(Throwable tr) {
		if(isEnabled() && sessionStarted) {
			// A throwable without a message is reported under its class's simple name.
			String msg = tr.getMessage();
			if(msg == null) {
				msg = tr.getClass().getSimpleName();
			}
			
			String stackTrace = StackTraces.getStackTraceString(tr);
			// The stack trace is cut to its first 255 characters. Shorter traces and null traces
			// pass through unchanged.
			if(stackTrace != null && stackTrace.length() > 255) {
				stackTrace = stackTrace.substring(0, 255);
			}
			com.a.a.d.a(msg, stackTrace, tr.getClass().getSimpleName());
		}
	}
	
	@Override public final void start(Context context) {
		super.start(context);
		if(isEnabled()) {
			MonitorModule.getMonitor().info("Flurry start session");

			com.a.a.d.a(context, this.getFlurryId());
			sessionStarted = true;
		}
	}
	
	@Override public final void stop(Context context) {
		super.stop(context);

		if(isEnabled() && sessionStarted) {
			MonitorModule.getMonitor().info("Flurry end session");
			com.a.a.d.a(context);
			sessionStarted = false;
		}
	}
	
}
