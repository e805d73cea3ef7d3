package com.cyvotia.app273661.util;

import android.os.Environment;

public final class StorageUtils {
	
	/**
	 * Checks if external storage is mounted or not
	 */
	public static final boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();

        // Only the MEDIA_MOUNTED state counts; read-only media returns false.
        return (Environment.MEDIA_MOUNTED.equals(state));
    }

}
