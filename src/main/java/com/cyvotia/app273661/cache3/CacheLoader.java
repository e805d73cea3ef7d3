/*
 * Downloads a key's URL into a file chosen by the subclass and, if the download succeeded, reopens
 * that file and feeds it to the subclass parser. load calls createStatus, then getCacheFile, then
 * the downloader, then parse, so subclasses supply the holder, the target file, the parsing and
 * whether the file is temporary. Failures caught here become int codes in the returned
 * StatusHolder instead of thrown exceptions. A failed download's file is deleted, and a temporary
 * file is also deleted after parsing.
 */
package com.cyvotia.app273661.cache3;

import android.content.Context;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.net.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class CacheLoader {

	private Downloader downloader;
	
	public CacheLoader(final Downloader downloader) {
		this.downloader = downloader;
	}

	/**
	 * Returns the holder from createStatus. Its status is the downloader's result unless a later
	 * step overwrote it; for example, a file that cannot be opened for writing gives 268435473,
	 * and download is never called.
	 */
	public final StatusHolder load(final Context context, final KeyHolder keyHolder, final ResultListener listener) {
		final String downloadURL = keyHolder.getUrl();
		StatusHolder statusHolder = createStatus();
		File f = null;
		try {
			f = getCacheFile(context, keyHolder);
			OutputStream out = null;
			try {
				MonitorModule.getMonitor().info("Writing data to " + f.getAbsolutePath());
				out = new FileOutputStream(f);
				statusHolder.setStatus(downloader.download(downloadURL, out, listener));
				MonitorModule.getMonitor().info("Data written to " + f.getAbsolutePath());
			} catch (FileNotFoundException e) {
				ErrorReporter.reportException(e);
				// The file could not be opened, so the download is skipped and a failing code is
				// set; the check below then deletes f if it exists.
				statusHolder.setStatus(268435473);
			} finally {
				if (out != null) {
					try {
						// Closing before the status check matters: the bytes must be on disk
						// before the file is reopened for parsing or deleted.
						out.close();
					} catch (IOException e) {
						ErrorReporter.reportException(e);
					}
				}
			}

			// Success means bit 0x01000000 is set and bit 0x10000000 is clear. 16777217
			// (0x01000001) masks to 0x01000000 and goes to parsing, while 268435473 (0x10000011)
			// masks to 0x10000000 and the partial file is removed.
			if ((statusHolder.getStatus() & 0x11000000) != 16777216) {
				MonitorModule.getMonitor().warn("Removing file due to error");
				if (f.exists()) {
					f.delete();
				}
	        } else {
	        	//data was downloaded, parse the file
				InputStream in = null;
				try {
					in = new FileInputStream(f);
					// parse gets the holder and may set its own status; if it returns normally and
					// sets nothing, the download status stays.
					parse(statusHolder, keyHolder, in);
				} catch (SAXException e) {
					// SAX and DOM failures share one code, which differs from the parser-setup
					// failure below.
					statusHolder.setStatus(268435729);
					ErrorReporter.reportException(e);
				} catch (DOMException e) {
					statusHolder.setStatus(268435729);
					ErrorReporter.reportException(e);
				} catch (ParserConfigurationException e) {
					statusHolder.setStatus(268439569);
					ErrorReporter.reportException(e);
				} catch (Exception e) {
					// Any other exception from parse, including an IOException while reading the
					// file, gets the same code used when the file cannot be opened.
					ErrorReporter.logError("Connection failure " + keyHolder.getUrl(), e);
					statusHolder.setStatus(268435473);
				} finally {
					if (in != null) {
						try{
							in.close();
						}catch (IOException e) {
		 					ErrorReporter.reportException(e);
						}
					}
				}
	        }
		} finally {
			// Runs on every path. f is null only when getCacheFile threw, and after a failed
			// download the file is normally already gone, so exists() guards the delete.
			if (isTempFile() && f != null && f.exists()) {
				MonitorModule.getMonitor().debug("Removing temp file after downlaod");
				f.delete();
			}
		}
		return statusHolder;
	}
	
	public abstract StatusHolder createStatus();
	
	public abstract void parse(final StatusHolder statusHolder, final KeyHolder keyHolder, final InputStream in) throws IOException, ParserConfigurationException, SAXException;
	
	public abstract File getCacheFile(final Context context, final KeyHolder keyHolder);
	
	public abstract boolean isTempFile();

}
