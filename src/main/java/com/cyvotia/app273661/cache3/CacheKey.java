/*
 * Wraps a single string and hands it back unchanged as the URL.
 */
package com.cyvotia.app273661.cache3;

public final class CacheKey implements KeyHolder {

	private String key;
	
	public CacheKey(String key) {
		this.key = key;
	}

	@Override
	public final String getUrl() {
		return key;
	}
	
}
