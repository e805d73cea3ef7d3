/*
 * Supplies the URL that CacheLoader downloads and passes to its subclass hooks.
 */
package com.cyvotia.app273661.cache3;

public interface KeyHolder {
	public String getUrl();
}
