/*
 * Base for cache items tied to a URL: the url is the cache key and, hashed, the file name.
 * loadData tries the local copy through checkLocal and falls back to fetch when that fails or has
 * expired, recording the time of each successful fetch. Result code, url and that time round-trip
 * through toMap and fromMap; the attempt counter does not.
 */
package com.cyvotia.app273661.cache.remote;

import android.content.Context;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.cache.loader.Cacheable;
import com.cyvotia.app273661.cache.store.AndroidCachePersistable;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.lifecycle.NetworkState;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.cache3.KeyHolder;
import com.cyvotia.app273661.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for RemoteCache items stored on the local filesystem
 * Note:  The default constructor must be defined in subclasses so they can be serialized
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Cacheable, KeyHolder {
	protected String url;
	private int result = 0x1111111;
	private int attempts = 0;
	private long lastLoadedTime = -1L;
	
	@Override
	public final Comparable getKey() {
		return this.url;
	}
	
	@Override
	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getResult() {
		return this.result;
	}

	@Override
	public final void setResult(int result) {
		this.result = result;
	}
	
	@Override
	public final String getFileName() {
		// The same url always maps to the same file name, so the file follows the key.
		return Md5Utils.md5(url);
	}

	@Override
	public final void fromMap(Map values) {
		// A missing "result" or "lastTimeLoadedFromProvider" entry makes the parse throw
		// NumberFormatException.
		this.result = Integer.parseInt((String) values.get("result"));
		this.lastLoadedTime = Long.parseLong((String) values.get("lastTimeLoadedFromProvider"));
		this.url = (String) values.get("url");
	}

	@Override
	public final Map toMap() {
		Map map = new HashMap();
		map.put("result", String.valueOf(this.result));
		map.put("url", this.url);
		// Stored as -1 until a fetch succeeds or fromMap sets it.
		map.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoadedTime));
		return map;
	}
	
	@Override
	public final int loadData(Context context, ResultListener listener) {
		int result = checkLocal(context);
		// For example, a local code of 0x10000001 masks to 0x10000000 and goes to the provider,
		// whose code then replaces it whatever it is.
		if ((result & 0x11000000) == 0x10000000) {
			result = loadFromProvider(context, listener);
			// lastLoadedTime moves only when the provider code masks to 0x01000000.
			if ((result & 0x11000000) == 0x01000000) {
				lastLoadedTime = System.currentTimeMillis();
			}
		} else if (result == 0x100) {
			// Data has expired
			MonitorModule.getMonitor().warn(url + " has expired, force load from provider...");
			// For exactly 0x100 the remote code is kept only if it masks to 0x01000000; an offline
			// 0x10001110 leaves the result at 0x100.
			int remoteLoad = loadFromProvider(context, listener);
			if ((remoteLoad & 0x11000000) == 0x01000000) {
				result = remoteLoad;
				lastLoadedTime = System.currentTimeMillis();
			}
		}
		return result;
	}
	
	private final int loadFromProvider(Context context, ResultListener listener) {
		// Without a CONNECTED network state, fetch is skipped and 0x10001110 returned.
		if (SystemManager.getInstance().getNetworkState().getState().equals(NetworkState.CONNECTED)) {
			return fetch(context, listener);
		} else {
			return 0x10001110;
		}
	}

	/**
	 * Responsible for fetching data from the remote provider
	 */
	protected abstract int fetch(Context context, ResultListener listener);
	
	/**
	 * Attempt to read data from the local cache file
	 */
	protected abstract int checkLocal(Context context);
	
	@Override
	public final boolean read(Context activity) {
		// Never reads the file, so tryRead() always returns true for these items.
		return true;
	}
	
	@Override
	public final int getAttempts() {
		return this.attempts;
	}
	
	@Override
	public final void incrementAttempts() {
		// An instance rebuilt by the default constructor restarts at zero; LoadDataCache compares
		// this count with maxAttempts.
		this.attempts++;
	}
}
