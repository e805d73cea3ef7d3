/*
 * Hands back Context.getCacheDir() unchanged, the app-private internal cache directory, with no
 * checks or fallback of its own.
 */
package com.cyvotia.app273661.cache2;

import android.content.Context;

import java.io.File;

/**
 * The app's internal cache directory, the last resort of the external providers.
 */
public class CacheBase implements CacheDirProvider {

    @Override
    public File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
