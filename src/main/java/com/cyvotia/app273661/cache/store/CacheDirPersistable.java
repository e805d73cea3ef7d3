package com.cyvotia.app273661.cache.store;

import android.content.Context;

import com.cyvotia.app273661.SystemManager;

import java.io.File;

/**
 * Stores maps of persistable objects to a single line-delineated file
 * in the cache directory.  Each record starts with the encoded full
 * class name of the persisted object, so it can be re-instantiated.
 */
public final class CacheDirPersistable extends GzipMapStore {
    public CacheDirPersistable(String fileName) {
        super(fileName);
    }

    @Override
    public final File getFile(Context context) {
        // Returns the directory, not a file; GzipMapStore appends fileName to it.
        return SystemManager.getInstance().getNetwork().getCacheDirProvider().getCacheDir(context);
    }
}
