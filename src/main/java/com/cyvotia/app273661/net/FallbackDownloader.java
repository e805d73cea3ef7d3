/*
 * Chains two downloaders: each call goes to the primary first. The call is repeated on the
 * fallback when the primary's status masks to 0x10000000 and is not one of the two excluded codes.
 * An exception from the primary counts as a failure through a preset status. setup and teardown
 * are forwarded to both, primary first.
 */
package com.cyvotia.app273661.net;

import android.content.Context;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.listener.StatusListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {

	private Downloader primary;
	private Downloader fallback;
	
	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}
	
	@Override
	public final int download(String url, OutputStream out, StatusListener listener) {
		// Preset so that an exception from primary.download still leads to a fallback attempt:
		// 268435712 masks to 0x10000000 and is not excluded below.
		int result = 268435712;
		try {
			result = primary.download(url, out, listener);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		// fall back on failures other than memory/size errors
		if ((result & 0x11000000) == 268435456
				&& result != 268439568
				&& result != 268435472) {
			MonitorModule.getMonitor().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			// A file that the primary wrote in part is emptied first, so the fallback's bytes replace
			// them.
			if (out instanceof FileOutputStream) {
				try {
					((FileOutputStream) out).getChannel().truncate(0);
				} catch (IOException e) {
					ErrorReporter.reportException(e);
				}
			}
			result = fallback.download(url, out, listener);
		}
		return result;
	}

	@Override
	public final DownloadResult fetch(String url, StatusListener listener) {
		DownloadResult result = new DownloadResult();
		// Same preset as in download. If primary.fetch throws, this object is kept and the
		// fallback is tried.
		result.status = 268435712;
		try {
			result = primary.fetch(url, listener);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		// A 404 from HttpDownloader (268435457) falls back, while its content-length rejection
		// (268439568) does not.
		if ((result.status & 0x11000000) == 268435456
				&& result.status != 268439568
				&& result.status != 268435472) {
			MonitorModule.getMonitor().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			result = fallback.fetch(url, listener);
		}
		return result;
	}

	@Override
	public final void setup(Context context) {
		primary.setup(context);
		fallback.setup(context);
	}

	@Override
	public final void teardown(Context context) {
		primary.teardown(context);
		fallback.teardown(context);
	}

}
