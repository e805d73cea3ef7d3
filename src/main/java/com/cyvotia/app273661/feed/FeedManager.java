/*
 * A singleton that starts feed and album loads from the UI and runs the download-and-store step
 * behind them. loadFeed and loadAlbum show a loading text, switch to the loader view, and give a
 * new FeedLoader to the feed repository's refreshFeed. The static query helpers read Feed and
 * Entity rows through ORMLite DAOs from the app database helper. fetchFeed downloads a feed
 * through the cached feed loader, stores a feed not seen before, and syncs its entries through
 * FeedEntityStore. It then reloads the stored entries, stamps the update time, and reports
 * progress or errors to the ResultListener. Only the loader made by the last loadFeed call is kept
 * for cancelling.
 */
package com.cyvotia.app273661.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.cache.ResultMessages;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.feed.components.FeedEntity;
import com.cyvotia.app273661.feed.loader.FeedLoadResult;
import com.cyvotia.app273661.feed.view.FeedLoader;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.cache3.CacheKey;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
    private static final FeedManager INSTANCE = new FeedManager();
    /**
     * Set only by loadFeed; loaders made by loadAlbum are never stored here.
     */
    private FeedLoader currentLoader;

    public static final FeedManager getInstance() {
        return INSTANCE;
    }

    public final FeedLoader loadFeed(BaseActivity activity, String url, String fullName, boolean forceRefresh) {
        MonitorModule.getMonitor().info("Loading feed [" + url + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        // While a feed loads, the progress view is shown and the refresh control is hidden.
        View refresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);
        // Before a new load starts, the previous loader from this method is cancelled and the
        // repository is told to cancel its loads.
        if (currentLoader != null) {
            currentLoader.cancel();
            SystemManager.getInstance().getFeeds().getFeed().cancelLoads();
        }
        SystemManager.getInstance().getViewSwitcher().switchToView(R.id.loaderview);
        // The loader targets feedview; the two numeric arguments are passed through unchanged.
        currentLoader = new FeedLoader(activity, url, fullName, R.id.feedview, 10001, 10006, forceRefresh);
        SystemManager.getInstance().getFeeds().getFeed().refreshFeed(url, currentLoader);
        return currentLoader;
    }

    /**
     * Works like loadFeed but targets albumview. It leaves the progress and refresh views alone,
     * cancels nothing, and keeps no reference to the loader.
     */
    public static void loadAlbum(BaseActivity activity, String url, String fullName, boolean forceRefresh) {
        MonitorModule.getMonitor().info("Loading album [" + url + "]");
        ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
        SystemManager.getInstance().getViewSwitcher().switchToView(R.id.loaderview);
        FeedLoader loader = new FeedLoader(activity, url, fullName, R.id.albumview, 10003, 10006, forceRefresh);
        SystemManager.getInstance().getFeeds().getFeed().refreshFeed(url, loader);
    }

    /**
     * Returns the first Feed whose url column equals the argument, or null when none matches.
     */
    public static Feed getFeedByUrl(String url) throws SQLException {
        Dao dao = getFeedDao();
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("url", url);
        return (Feed) dao.queryForFirst(queryBuilder.prepare());
    }

    public static Entity getEntityByUrl(String url) throws SQLException {
        Dao dao = SystemManager.getInstance().getDatabase().getDbHelper().getDao(Entity.class);
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("url", url);
        return (Entity) dao.queryForFirst(queryBuilder.prepare());
    }

    private static Dao getFeedDao() throws SQLException {
        return SystemManager.getInstance().getDatabase().getDbHelper().getDao(Feed.class);
    }

    /**
     * Uses a subquery that selects entity_id from FeedEntity rows for this feed. The outer query
     * keeps entities whose url is in that set and whose status is not 1, newest pubdate first. For
     * example, if a feed links a, b and c and b has status 1, the result is a and c.
     */
    public static List getFeedEntries(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase().getDbHelper();
        Dao dao = helper.getDao(Entity.class);
        QueryBuilder entityIdQuery = helper.getDao(FeedEntity.class).queryBuilder();
        entityIdQuery.selectColumns("entity_id");
        entityIdQuery.where().eq("feed_id", feed.getId());
        QueryBuilder entryQuery = dao.queryBuilder();
        entryQuery.where().in("url", entityIdQuery).and().ne("status", 1);
        entryQuery.orderBy("pubdate", false);
        return dao.query(entryQuery.prepare());
    }

    /**
     * Runs the fetch on a FeedLoadTask with the single URL; downloadFeed does the same work on the
     * calling thread.
     */
    public final void refreshFeed(Context context, String feedUrl, ResultListener resultListener) {
        new FeedLoadTask(this, context, resultListener).execute(new String[]{feedUrl});
    }

    public final FeedLoadResult downloadFeed(Context context, String feedUrl, ResultListener resultListener) {
        return fetchFeed(context, feedUrl, resultListener);
    }

    /**
     * Never returns null: a missing load result is replaced by a fresh result with a fixed status.
     */
    static FeedLoadResult fetchFeed(Context context, String feedUrl, ResultListener resultListener) {
        FeedLoadResult feedLoadResult = null;
        Feed feed = null;
        try {
            // An existing stored feed is looked up first; null means this URL has not been stored
            // before.
            feed = getFeedByUrl(feedUrl);
            CacheKey cacheKey = new CacheKey(feedUrl);
            feedLoadResult = (FeedLoadResult) SystemManager.getInstance().getFeeds().getFeedLoader().load(context, cacheKey, resultListener);
            // Only the bits in 0x11000000 are tested, and they must equal exactly 0x1000000. So
            // 0x01000005 passes, while 0x11000000 or 0x10000001 take the error branch.
            if ((feedLoadResult.getStatus() & 0x11000000) == 0x1000000) {
                if (resultListener != null) {
                    resultListener.onStatus("Saving...");
                }
                Feed downloadedFeed = feedLoadResult.getFeed();
                if (downloadedFeed != null) {
                    // Only a feed not yet stored is created; a known feed keeps its stored row and
                    // id.
                    if (feed == null) {
                        // the downloaded feed is handed back even when storing it fails
                        feed = downloadedFeed;
                        SystemManager.getInstance().getDatabase().getDbHelper().getDao(Feed.class).create(downloadedFeed);
                    }
                    List entries = downloadedFeed.getEntries();
                    // Entries from the download are synced against the stored feed, not the
                    // downloaded copy, when both exist.
                    new FeedEntityStore(context, feed).synchronize(entries, resultListener);
                }
                if (feed != null) {
                    // Entries are reloaded from the database, so the returned feed holds the
                    // stored, status-filtered, date-ordered list rather than the raw download.
                    feed.setEntries(getFeedEntries(feed));
                    feed.setLastUpdated(new Date());
                    getFeedDao().update(feed);
                }
                if (resultListener != null) {
                    resultListener.onProgress(feed, feedLoadResult.getStatus());
                }
            } else if (resultListener != null) {
                // A status that fails the mask check is reported through onError with its readable
                // name and numeric value.
                resultListener.onError(new Exception("Feed download failed with result [" + ResultMessages.getResultName(feedLoadResult.getStatus()) + "]"), Integer.valueOf(feedLoadResult.getStatus()));
            }
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
            if (resultListener != null) {
                // Database errors reach the listener with this fixed status code instead of the
                // load status.
                resultListener.onError(e, Integer.valueOf(268439569));
            }
        }
        // The result carries the stored feed, or the new downloaded one, or null if neither was
        // found.
        if (feedLoadResult != null) {
            feedLoadResult.setFeed(feed);
        } else {
            feedLoadResult = new FeedLoadResult();
            // This is reached when getFeedByUrl throws before any load runs.
            feedLoadResult.setStatus(268435457);
        }
        return feedLoadResult;
    }
}
