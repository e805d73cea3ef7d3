/*
 * Holds one cached feed and fills it in one of two ways: checkLocal parses the entry's local file
 * with the parser of the cache's loader, and fetch runs that loader and takes the feed from its
 * result. Each path reports an int status code. Both paths go through the cache field, so
 * setLoader must run before either is called; FeedCache.put does this. isLoaded is true once a
 * feed is held, and onRemove clears it. write stores nothing and always reports success.
 */
package com.cyvotia.app273661.feed.cache;

import android.content.Context;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.cache.remote.RemoteCachePersistable;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.feed.FeedParser;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.feed.loader.FeedLoadResult;
import com.cyvotia.app273661.feed.loader.FeedLoader;
import com.cyvotia.app273661.lifecycle.MonitorModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
    /**
     * Owning cache, set by setLoader; checkLocal and fetch reach the loader only through it.
     */
    private FeedCache cache;
    private Feed feed;

    public CacheFeedRef() {
    }

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoaded() {
        return feed != null;
    }

    @Override
    public final boolean onRemove(Context ctx, boolean deleteFromStorage) {
        // Dropping the feed first makes isLoaded false before the superclass handles the removal.
        feed = null;
        return super.onRemove(ctx, deleteFromStorage);
    }

    @Override
    public final boolean write(Context ctx) {
        return true;
    }

    @Override
    protected final int checkLocal(Context ctx) {
        File file = getFile(ctx);
        MonitorModule.getMonitor().debug("Loading feed from [" + file.getAbsolutePath() + "]");
        if (!file.exists()) {
            MonitorModule.getMonitor().debug("File [" + file.getAbsolutePath() + "] does not exist");
            // A missing file returns the same code as a file that parses to no entries.
            return 268435457;
        }

        int ret;
        InputStream stream = null;

        try {
            stream = new FileInputStream(file);
            FeedLoader feedLoader = cache.getLoader();
            FeedParser parser = feedLoader.getFeedSource();
            // url is inherited; the parser comes from the cache's loader, so a null loader fails
            // here and is caught by the generic Exception branch.
            feed = parser.parse(url, stream);
            // A feed counts as usable only if it is non-null and has at least one entry.
            if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                long maxfeedlife = SystemManager.getInstance().getConfig().getConfigManager().getLong("feed.max.life", -1L);
                // The age check runs only for a positive setting; the default -1 disables it.
                // Example: a limit of 3600000 and a file modified 7200000 ms ago gives diff
                // 7200000 > 3600000, so 256 is returned, while the parsed feed stays in the field.
                if (maxfeedlife > 0L) {
                    long diff = System.currentTimeMillis() - file.lastModified();
                    if (diff > maxfeedlife) return 256;
                }

                ret = 16777233;
            } else {
                ret = 268435457;
            }
            // This returns from inside try; the finally block still closes the stream.
            return  ret;
        } catch (FileNotFoundException fnf) {
            ErrorReporter.reportException(fnf);
            ret = 268435457;
        } catch (SAXException e) {
            // SAX and DOM failures share one code.
            ret = 268435729;
            ErrorReporter.reportException(e);
        } catch (DOMException e) {
            ret = 268435729;
            ErrorReporter.reportException(e);
        } catch (ParserConfigurationException e) {
            ErrorReporter.reportException(e);
            ret = 268439569;
        } catch (IOException e) {
            ErrorReporter.reportException(e);
            ret = 268435473;
        } catch (Exception t) {
            ErrorReporter.reportException(t);
            ret = 268435472 + 240;
        } finally {
		   try {
			   if (stream != null) stream.close();
		   } catch (IOException e) {
			   ErrorReporter.reportException(e);
		   }
	   }

        // Reached only after one of the catch blocks has set ret.
        return ret;
    }

    @Override
    protected final int fetch(Context ctx, ResultListener listener) {
        int status;
        if (cache.getLoader() != null) {
            FeedLoadResult result = (FeedLoadResult)cache.getLoader().load(ctx, this, listener);
            status = result.getStatus();
            // The status is replaced only when the result carries a feed: 16777217 if it has
            // entries, otherwise 268435729. With no feed, the loader's status is kept and the held
            // feed is left unchanged.
            if (result.getFeed() != null) {
                feed = result.getFeed();
                status = feed != null && feed.getEntries() != null && feed.getEntries().size() > 0?16777217:268435729;
            }
        } else {
            status = 268435713;
        }

        return status;
    }

    /**
     * FeedCache.put calls this before every load.
     */
    protected final void setLoader(FeedCache cache) {
        this.cache = cache;
    }
}
