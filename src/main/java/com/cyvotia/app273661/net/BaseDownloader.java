/*
 * Implements download on top of a subclass's fetch: fetch opens a stream and reports a status, and
 * download copies that stream into the caller's output in bufferSize chunks. While copying it
 * sends status text to the listener, as a percentage when the length is known and in kilobytes
 * otherwise. It stops with a size error once more than maxSize bytes have been read. I/O failures
 * during the copy become 268435473.
 */
package com.cyvotia.app273661.net;

import android.content.Context;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.listener.StatusListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {

	protected Context context;
	
	/**
	 * Byte limit for download, 5 MB (5242880 bytes); zero or less turns the check off.
	 */
	private long maxSize = 5 * 1024 * 1024;
	private int bufferSize = 4 * 1024;
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	public BaseDownloader(Context context) {
		this.context = context;
	}

	@Override
	public abstract DownloadResult fetch(String url, StatusListener listener);

	@Override
	public final int download(String url, OutputStream out, StatusListener listener) {
		InputStream in = null;
		try {
			DownloadResult result = fetch(url, listener);
			// Only a result whose masked status is 0x01000000 has its stream used. Any other
			// status is returned unchanged, and nothing is written to out.
			if ((result.status & 0x11000000) == 16777216) {
				in = result.stream;
			} else {
				if (listener != null) {
					listener.onStatus(context.getString(R.string.net_error));
				}
				return result.status;
			}
			if (listener != null) {
				listener.onStatus(context.getString(R.string.net_downloading));
			}
			in = new BufferedInputStream(in, bufferSize);

			byte[] data = new byte[bufferSize];
			int count;
			long total = 0;
			long contentLength = result.contentLength;
			int status;

			while (true) {
				// A count of 0 matches neither branch below, so the loop reads again. Only end of
				// stream (-1) or the size limit ends it.
				count = in.read(data, 0, data.length);
				if (count > 0) {
					MonitorModule.getMonitor().debug("Read [" + count + "] bytes");
					total += count;

					if (listener != null) {
						if (contentLength > 0) {
							// For example, after 2048 of 8192 bytes the text is the downloading
							// string plus "25%". Without a length, 3072 bytes give "3KB".
							listener.onStatus(context.getString(R.string.net_downloading) + percentFormat.format(((float)total / (float)contentLength) * 100) + "%");
						} else {
							listener.onStatus(context.getString(R.string.net_downloading) + sizeFormat.format(((float)total / 1024)));
						}
					}
					
					// The check comes after total is updated but before the write, so the chunk
					// that crosses the limit is dropped while earlier chunks stay in out. With
					// maxSize 5242880, reading past byte 5242880 stops the copy.
					if (maxSize > 0 && total > maxSize) {
						// download exceeds the allowed maximum
						status = 268439568;
						break;
					}
					MonitorModule.getMonitor().debug("Writing [" + count + "] bytes");
					out.write(data, 0, count);
				}
				if (count < 0) {
					status = 16777217;
					break;
				}
			}
			out.flush();
			// out is flushed but not closed; the caller owns it and closes it, as CacheLoader
			// does.
			return status;
		} catch (IOException e) {
			ErrorReporter.reportException(e);
			return 268435473;
		} finally {
			// in is still null when fetch failed, so only a stream actually taken from the result
			// is closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ErrorReporter.reportException(e);
				}
			}
		}
	}

	public final long getMaxSize() {
		return maxSize;
	}

	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

}
