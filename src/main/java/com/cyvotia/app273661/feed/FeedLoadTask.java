/*
 * Background task that downloads one feed through FeedManager and reports the feed and its load
 * status to a listener on the main thread.
 */
package com.cyvotia.app273661.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.feed.loader.FeedLoadResult;
import com.cyvotia.app273661.listener.ResultListener;

final class FeedLoadTask
	extends AsyncTask {
	private Context context;
	private ResultListener listener;
	private FeedManager feedManager;
	private FeedLoadResult loadResult;

	@Override protected final Object doInBackground(Object[] obj) { 
		// Only the first URL passed to execute is loaded.
		final String[] urls = (String[])obj;
		// The result is kept in a field because onPostExecute needs its status, and AsyncTask
		// passes only the returned feed along.
		loadResult = feedManager.downloadFeed(context, urls[0], listener);
		return loadResult.getFeed();
	}

	@Override protected final void onPostExecute(Object result) {
		final Feed feed = (Feed)result;
		if(listener != null) {
			// The status int is boxed to fit the listener's object parameter.
			listener.onResult(feed, Integer.valueOf(loadResult.getStatus()));
		}
	}

	public FeedLoadTask(FeedManager feedManager, Context context, ResultListener listener) {
		this.feedManager = feedManager;
		this.listener = listener;
		this.context = context;
	}
}
