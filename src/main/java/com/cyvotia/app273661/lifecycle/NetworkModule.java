/*
 * Supplies the cache directory provider, picked by platform level at load and dropped on unload.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app273661.cache2.CacheDirProvider;
import com.cyvotia.app273661.cache2.ContextCache;
import com.cyvotia.app273661.cache2.ExternalCache;

public final class NetworkModule extends Module {

	private CacheDirProvider cacheDirProvider;
	
	public NetworkModule() {
		super();
	}
	
	@Override
	protected final boolean onLoad(final Context ctx) {
		// An existing provider is kept, so only a load after unload chooses again.
		if(cacheDirProvider	 ==	null) {
			// Android 2.2 (API 8, FROYO) and newer use ContextCache; older versions use
			// ExternalCache.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				cacheDirProvider = new ContextCache();
			} else {
				cacheDirProvider = new ExternalCache();
				
			}
		}
		return true;
	}

	@Override
	protected final void onUnload(final Context ctx) {
		cacheDirProvider = null;
	}

	public final CacheDirProvider getCacheDirProvider() {
		return cacheDirProvider;
	}
}
