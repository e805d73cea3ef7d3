/*
 * Captures the default display's metrics and the context's resources once at load, so getMetrics
 * and getResources return that snapshot, or null before the first load.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayModule extends Module {

	private DisplayMetrics metrics;
	private Resources resources;

	public DisplayModule() {
		super();
	}

	@Override
	protected final boolean onLoad(final Context ctx) {
		metrics =	new DisplayMetrics();
		// The WindowManager fills the empty DisplayMetrics in place.
		final WindowManager windowMgr = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(metrics);

		resources =	ctx.getResources();

		return true;
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}

	public final Resources getResources() {
		return resources;
	}
}
