/*
 * Ties a file-backed persistable to one file in the network cache directory, named by getFileName.
 * It wraps read and write so that exceptions are reported and turned into false, and size and
 * removal work on that same file.
 */
package com.cyvotia.app273661.cache.store;

import android.content.Context;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.cache.CacheItem;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.MonitorModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheItem {
	private File cacheFile;

	public final File getFile(Context context) {
		// The path is resolved once and kept, so later calls ignore their context and any change
		// to getFileName or the cache directory.
		if (this.cacheFile == null) {
			File dir = new File(SystemManager.getInstance().getNetwork().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
			this.cacheFile = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		return this.cacheFile;
	}

	@Override
	public final long getStoredSize(Context context) {
		File f = getFile(context);
		// A missing file counts as 0 bytes.
		return (f != null && f.exists() ? f.length() : 0);
	}

	/**
	 * Deletes the backing file when deleteFromStorage is set
	 */
	@Override
	public boolean onRemove(Context context, boolean deleteFromStorage) {
		// Returns true when nothing had to be deleted, including an already missing file;
		// otherwise returns the result of File.delete.
		if (deleteFromStorage) {
			File f = getFile(context);
			if (f != null && f.exists()) {
				MonitorModule.getMonitor().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
				return f.delete();
			}
		}
		return true;
	}

	@Override
	public final boolean tryWrite(Context context) {
		try {
			return write(context);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
			return false;
		}
	}

	@Override
	public final boolean tryRead(Context context) {
		try {
			return read(context);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
			return false;
		}
	}
	
	@Override
	protected final OutputStream openOutput(Context context) throws FileNotFoundException {
		// FileOutputStream replaces any existing contents of the file.
		return new FileOutputStream(getFile(context));
	}
	
	@Override
	protected final InputStream openInput(Context context) throws FileNotFoundException {
		// Throws FileNotFoundException when the file is absent, which tryRead turns into false.
		return new FileInputStream(getFile(context));
	}

	public abstract String getFileName();
}
