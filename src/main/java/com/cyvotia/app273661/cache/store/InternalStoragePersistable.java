/*
 * Persists a FilePersistable to one named file in the app's private files directory. Reads and
 * writes go through Context file streams, while deletion uses a File built from the same name.
 */
package com.cyvotia.app273661.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutput(Context context)
            throws FileNotFoundException {
        // MODE_PRIVATE replaces the file's contents and keeps the file readable by this app only.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context context)
            throws FileNotFoundException {
        return context.openFileInput(fileName);
    }

    /**
     * Delete this cache item from storage
     */
    public final void deleteFile(Context context) {
        // Builds the same path openFileOutput writes to, under getFilesDir.
        File f = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.fileName);
        if (f.exists())
            f.delete();
    }

}
