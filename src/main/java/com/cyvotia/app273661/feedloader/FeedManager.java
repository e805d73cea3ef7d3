/*
 * Serves feeds and entities from the stored data held by the feed package's FeedManager, and
 * starts background refreshes through FeedLoadTask. The find and lookup methods report any
 * exception to ErrorReporter and return null instead of throwing. Only one refresh task is tracked
 * at a time.
 */
package com.cyvotia.app273661.feedloader;

import android.content.Context;

import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.feed.FeedRepository;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.listener.ResultListener;

import java.sql.SQLException;

public final class FeedManager implements FeedRepository {

    /**
     * The latest refresh task. Each refreshFeed call replaces it, and cancelLoads clears it.
     */
    private FeedLoadTask feedTask;

    private Context context;

    public FeedManager(final Context asyncContext) {
        this.context = asyncContext;
    }

    /**
     * {@inheritDoc}
     */
    public final Feed findFeed(final String url) {
        Feed feed = null;
        try {
            feed = fetchFeed(url, false);
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
        return feed;
    }

    public final Feed lookupFeed(final String url) {
        Feed feed = null;
        try {
            // Passing true skips reading the entries, so the returned feed has only what
            // getFeedByUrl gives.
            feed = fetchFeed(url, true);
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
        return feed;
    }

    /**
     * {@inheritDoc}
     */
    public final com.cyvotia.app273661.feed.components.Entity findEntity(
            final String feedUrl, final String entityUrl) {
        com.cyvotia.app273661.feed.components.Entity entity = null;
        try {
            entity = com.cyvotia.app273661.feed.FeedManager.getEntityByUrl(
                    entityUrl);
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
        }
        return entity;
    }

    /**
     * {@inheritDoc}
     */
    public final void refreshFeed(final String feedUrl,
                                  final ResultListener listener) {
        // Cancels the running task first, so that AsyncTask skips onPostExecute for the older
        // load.
        if (feedTask != null) {
            this.cancelLoads();
        }
        this.feedTask = new FeedLoadTask(this, this.context, listener);
        this.feedTask.execute(new String[] {
                feedUrl
        });
    }

    static Feed fetchFeed(final String url,
                          final boolean liteLoad) throws SQLException {
        Feed feed = com.cyvotia.app273661.feed.FeedManager.getFeedByUrl(url);
        if (feed != null) {
            // A null feed is returned as is. Entries are read and set only for a full load.
            if (!liteLoad) {
                feed.setEntries(com.cyvotia.app273661.feed.FeedManager
                        .getFeedEntries(feed));
            }
        }
        return feed;
    }

    /**
     * Lets the loads already started run to their end; their feeds are stored and read on demand.
     */
    public final void loadAll() {
    }

    public final void cancelLoads() {
        if (feedTask != null) {
            // true lets AsyncTask interrupt the running background thread.
            feedTask.cancel(true);
            feedTask = null;
        }
    }
}
