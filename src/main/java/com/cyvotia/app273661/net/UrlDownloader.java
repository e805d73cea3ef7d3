/*
 * Fetches a URL through java.net.URL connections, with fixed 20-second connect and read timeouts
 * and no setup or teardown work. It never sets a content length, so BaseDownloader.download
 * reports progress in kilobytes and enforces maxSize only by counting bytes read. Exceptions map
 * to the same status codes that HttpDownloader uses.
 */
package com.cyvotia.app273661.net;

import android.content.Context;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.listener.StatusListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader {
	
	private int connectTimeout = 20000;
	private int readTimeout = 20000;
	
	public UrlDownloader(Context context) {
		super(context);
	}
	
	@Override
	public final void setup(Context context) {
	}

	@Override
	public final void teardown(Context context) {
		
	}

	@Override
	public final DownloadResult fetch(String url, StatusListener listener) {
		DownloadResult result = new DownloadResult();
		try {
			MonitorModule.getMonitor().info("Opening URL [" + url + "]");
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// Connection and read failures surface here and are mapped by the catches below.
			// status is set only after a stream was obtained.
			result.stream = connection.getInputStream();
			result.status = 16777217;
		}catch (MalformedURLException e) {
			ErrorReporter.logError("Invalid URL " + url, e);
			result.status = 268439553;
		}catch (ConnectTimeoutException e) {
			ErrorReporter.logError("Connection timeout " + url, e);
			result.status = 268439552;
		}catch (FileNotFoundException e) {
			ErrorReporter.logError("Resource not found " + url, e);
			result.status = 268435457;
		}catch (IOException e) {
			ErrorReporter.logError("Connection failure " + url, e);
			result.status = 268435473;
		}
		return result;
	}

}
