/*
 * Lifecycle module that holds the current network state. It starts as CONNECTED, is set to
 * AIRPLANE_MODE on load if airplane mode is on, and other code may override it through setState.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;

import com.cyvotia.app273661.util.AdUtils;

public final class NetworkStateModule extends Module {
	
	private NetworkState state = NetworkState.CONNECTED;
	
	@Override protected final boolean onLoad(Context context) {
		if(AdUtils.isAirplaneModeOn(context)) {
			state = NetworkState.AIRPLANE_MODE;
		} else {
			state = NetworkState.CONNECTED;
		}
		return true;
	}
	
	public final NetworkState getState() { return state; }

	public final void setState(NetworkState state) { this.state = state; }

}
