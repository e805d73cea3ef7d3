/*
 * Contract for getting a cache directory for a given Context.
 */
package com.cyvotia.app273661.cache2;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
    File getCacheDir(Context context);
}
