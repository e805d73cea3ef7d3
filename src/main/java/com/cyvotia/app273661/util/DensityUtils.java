package com.cyvotia.app273661.util;

import com.cyvotia.app273661.SystemManager;

public final class DensityUtils {
	
	/**
	 * Convert Density Independent Pixels to Density Dependent Pixels
	 * Uses the system settings
	 */
	public static final int dpToPx(int dp) {
		if(dp != 0) {
			// The result truncates toward zero, e.g. 5 dp at density 1.5 gives 7 px.
			return (int)(dp * SystemManager.getInstance().getDisplay().getMetrics().density);
		}
		return dp;
	}

}
