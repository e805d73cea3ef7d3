/*
 * Holds the splash screen for at most maxWaitMillis counted from activity.startTime, polling every
 * 100 ms so it stops early once the activity reports finished. On timeout it loads all feeds on
 * this thread, sets the listener's loaded flag so a late result posts nothing, and calls goToMain.
 */
package com.cyvotia.app273661.activity;

import com.cyvotia.app273661.SystemManager;

final class SplashWaitThread extends Thread {
	private SplashActivity activity;
	private int maxWaitMillis;
	private SplashLoadListener loadListener;
	
	public SplashWaitThread(SplashActivity activity, int maxWaitMillis, SplashLoadListener loadListener) {
		this.activity = activity;
		this.maxWaitMillis = maxWaitMillis;
		this.loadListener = loadListener;
	}
	
	@Override
	public final void run() {
		long current = System.currentTimeMillis();
		while (current-activity.startTime < maxWaitMillis && !activity.finished) {
			try {
				Thread.sleep(100);
				current = System.currentTimeMillis();
			} catch (InterruptedException e) {
						}
		}
	
		if (!activity.finished) {
			SystemManager.getInstance().getFeeds().getFeed().loadAll();
			loadListener.loaded = true;
			activity.goToMain();
		}
	}
}
