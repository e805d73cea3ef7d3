/*
 * Resolves a cache directory at Android/data/<package>/cache/ under external storage, creating it
 * if missing, and memoizes the result in cacheDir. If storage is unmounted or the directory cannot
 * be created, it defers to CacheBase.
 */
package com.cyvotia.app273661.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.util.StorageUtils;

import java.io.File;

/**
 * Responsible for knowing the paths of the external cache directory.
 */
public class ExternalCache extends CacheBase {
    /**
     * Protected so subclasses share the same memoized value; null means not yet resolved.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context) {
        if (cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                // For package com.example.app the path ends in
                // /Android/data/com.example.app/cache/.
                this.cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
                if (!cacheDir.exists()) {
                    // mkdirs also creates any missing parent directories; a false result is logged
                    // before deferring.
                    boolean worked = cacheDir.mkdirs();
                    if (!worked) {
                        MonitorModule.getMonitor().warn("Failed to create cache path [" + cacheDir + "]");
                        cacheDir = super.getCacheDir(context);
                    }
                }

            }
            else {
                cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
