/*
 * Receives readable status text, such as download progress, from the downloaders.
 */
package com.cyvotia.app273661.listener;

public interface StatusListener {	
	void onStatus(String status);
}
