/*
 * setup and teardown bracket use. fetch opens a stream with a status, and download copies the
 * content into out and returns the status.
 */
package com.cyvotia.app273661.net;

import android.content.Context;

import com.cyvotia.app273661.listener.StatusListener;

import java.io.OutputStream;

public interface Downloader {

	public void setup(Context context);
	
	public void teardown(Context context);
	
	public DownloadResult fetch(String url, StatusListener listener);
	
	public int download(String url, OutputStream out, StatusListener listener);
	
}
