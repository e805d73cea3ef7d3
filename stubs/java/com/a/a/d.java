/*
 * Stand-in for com.a.a.d, the entry class of the analytics service's agent (Flurry). It sends
 * nothing: it logs what it is told and keeps whether a session is open and the last error.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

public final class d {
	private static final String TAG = "Analytics";

	private static boolean sessionOpen = false;
	private static String sessionKey = null;
	private static String lastErrorMessage = null;

	private d() {
	}

	/**
	 * Reports an error event.
	 */
	public static synchronized void a(final String message, final String stackTrace,
			final String errorClass) {
		lastErrorMessage = message;
		Log.i(TAG, "error " + errorClass + ": " + message + "\n" + stackTrace);
	}

	/**
	 * Starts a session for the API key.
	 */
	public static synchronized void a(final Context context, final String apiKey) {
		sessionOpen = true;
		sessionKey = apiKey;
		Log.i(TAG, "start session " + apiKey);
	}

	/**
	 * Ends the open session.
	 */
	public static synchronized void a(final Context context) {
		Log.i(TAG, "end session " + sessionKey);
		sessionOpen = false;
	}

	public static synchronized boolean isSessionOpen() {
		return sessionOpen;
	}

	public static synchronized String getSessionKey() {
		return sessionKey;
	}

	public static synchronized String getLastErrorMessage() {
		return lastErrorMessage;
	}
}
