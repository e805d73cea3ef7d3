/*
 * Static device checks built on the platform's connectivity service and system settings.
 * isAdSupported delegates to isOnline, and isOnline delegates to isConnected, so all three always
 * give the same answer.
 */
package com.cyvotia.app273661.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Network and device checks. Reading the network state needs the ACCESS_NETWORK_STATE permission.
 */
public final class AdUtils {

	private AdUtils() {
	}

	/**
	 * True when the active network is connected.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service at all, the device counts as offline instead of failing.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, and that also counts as
		// offline.
		return info != null && info.isConnected();
	}

	public static boolean isOnline(Context context) {
		return isConnected(context);
	}

	@SuppressWarnings("deprecation")
	public static boolean isAirplaneModeOn(Context context) {
		// Before API 17 the airplane flag lives in Settings.System, and from then on in
		// Settings.Global. A missing setting reads as the default 0, meaning off.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Ads are fetched over the network, so the device can show them only while online.
	 */
	public static boolean isAdSupported(Context context) {
		return isOnline(context);
	}
}
