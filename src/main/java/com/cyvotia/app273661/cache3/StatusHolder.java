/*
 * Holds a mutable int status that loaders set and test with bit masks.
 */
package com.cyvotia.app273661.cache3;

public interface StatusHolder {
	public int getStatus();
	public void setStatus(int status);
}
