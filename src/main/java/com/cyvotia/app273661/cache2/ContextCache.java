/*
 * Resolves the cache directory once and memoizes it in the inherited cacheDir field. When external
 * storage is mounted, it prefers the platform's external cache directory from the Context. When
 * that directory is null, cannot be created, or storage is unmounted, it defers to
 * ExternalCache.getCacheDir.
 */
package com.cyvotia.app273661.cache2;

import android.content.Context;

import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.util.StorageUtils;

import java.io.File;

/**
 * Returns the Cache directory from the Android API using {@link Context#getExternalCacheDir()} and automatically falls back to
 * {@link ExternalCache} if it isn't available.
 */
public final class ContextCache extends ExternalCache {

    @Override
    public final File getCacheDir(Context context) {
        // Memoized: after the first non-null result, storage state is never checked again.
        if (cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                cacheDir = context.getExternalCacheDir();

                // A directory that already exists is kept as it is; a null or missing one is
                // handled below.
                if (cacheDir == null || cacheDir.exists()) {
                    if (cacheDir == null) {
                        // A null platform result leaves the field null, so the parent computes its
                        // own path.
                        cacheDir = super.getCacheDir(context);
                    }
                } else {
                    boolean worked = cacheDir.mkdirs();
                    if (!worked) {
                        MonitorModule.getMonitor().warn("Failed to create cache path [" + cacheDir + "]");
                        cacheDir = super.getCacheDir(context);
                    }

                }

            } else {
                cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
