/*
 * Callback that ad view factories invoke once an ad view is ready to show.
 */
package com.cyvotia.app273661.ads;

public interface AdLoadListener {
	void onAdReady();
}
