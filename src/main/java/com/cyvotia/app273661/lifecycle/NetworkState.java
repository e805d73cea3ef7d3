package com.cyvotia.app273661.lifecycle;

/**
 * An enumeration that represents the current state of the
 * broadcast network stack
 */
public enum NetworkState {

	/**
	 * Specifies that the system is connected to a data network
	 */
	CONNECTED,
	/**
	 * Specifies that airplane mode is active
	 */
	AIRPLANE_MODE
}
