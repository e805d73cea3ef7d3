/*
 * Loads one feed by URL off the main thread, first from the local store and then, if it is absent
 * and the device is online, by download. The background step keeps the feed and any exception in
 * fields that onPostExecute reads on the main thread to call the listener with a result or an
 * error. Progress goes out from the background thread. During a download, a FeedTaskListener
 * relays status messages and stores errors in the error field.
 */
package com.cyvotia.app273661.feedloader;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.feed.loader.FeedLoadResult;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.util.AdUtils;

final class FeedLoadTask extends AsyncTask {
    private FeedManager manager;
    private Feed feed;
    private Context context;
    /**
     * Set either by the catch in loadFeed or by the relay's onError. It is package-visible so that
     * FeedTaskListener can write it.
     */
    Exception error;
    ResultListener listener;

    @Override
    protected final Object doInBackground(final Object[] params) {
        return loadFeed((String[]) params);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Integer status = (Integer) result;
        // Passes only codes with bit 0x01000000 set and bit 0x10000000 clear: 16777216 and
        // 16777232 pass, while 268439824 fails. A passing code with no feed is reported as
        // 268435457.
        if ((status & 0x11000000) == 16777216) {
            if (listener != null) {
                if (this.feed != null) {
                    listener.onResult(this.feed, 16777216);
                } else {
                    listener.onResult(null, 268435457);
                }
            }
        } else if (error != null) {
            if (listener != null) {
                listener.onError(error, status);
            }
        }
    }

    public FeedLoadTask(final FeedManager manager, final Context context,
                        final ResultListener listener) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }

    private Integer loadFeed(final String... params) {
        int result = 268435457;
        FeedLoadResult downloadResult = null;
        try {
            // params[0] is the feed URL. This full load also reads the feed's entries.
            this.feed = FeedManager.fetchFeed(params[0], false);
            result = this.feed != null ? 16777216 : 268435457;
            if (this.feed == null) {
                if (AdUtils.isConnected(context)) {
                    FeedTaskListener relay = null;
                    if (listener != null) {
                        relay = new FeedTaskListener(this);
                    }
                    com.cyvotia.app273661.feed.FeedManager feedManager =
                            com.cyvotia.app273661.feed.FeedManager.getInstance();
                    downloadResult = feedManager.downloadFeed(this.context, params[0], relay);
                    result = downloadResult != null ? downloadResult.getStatus()
                            : 268435457;
                } else {
                    // Offline with no stored feed gives 268439824 without trying a download.
                    result = 268439824;
                }
            }
            if (listener != null) {
                if (this.feed != null) {
                    listener.onProgress(this.feed, 16777216);
                } else {
                    if (downloadResult != null) {
                        this.feed = downloadResult.getFeed();
                        if (this.feed != null) {
                            listener.onProgress(this.feed, 16777216);
                        } else {
                            // Skips the report when the relay has already recorded an error,
                            // leaving that error to onPostExecute.
                            if (error == null) {
                                listener.onProgress(null, downloadResult.getStatus());
                            }
                        }
                    } else {
                        listener.onProgress(null, result);
                    }
                }
            }
        } catch (Exception e) {
            error = e;
        }
        return result;
    }
}
