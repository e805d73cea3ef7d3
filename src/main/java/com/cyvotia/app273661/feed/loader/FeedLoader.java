/*
 * A CacheLoader that turns streams into Feed objects with its FeedParser. createStatus supplies
 * the FeedLoadResult that parse fills in, and subclasses decide which file backs each key.
 */
package com.cyvotia.app273661.feed.loader;

import com.cyvotia.app273661.feed.FeedParser;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.cache3.CacheLoader;
import com.cyvotia.app273661.cache3.KeyHolder;
import com.cyvotia.app273661.cache3.StatusHolder;
import com.cyvotia.app273661.net.Downloader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends CacheLoader {

    private FeedParser feedSource;

    @Override
    public final void parse(final StatusHolder retStatus,
                            final KeyHolder key,
                            final InputStream stream)
            throws IOException, ParserConfigurationException, SAXException {
        // The cast holds only for holders made by createStatus.
        FeedLoadResult result = (FeedLoadResult) retStatus;
        // Parser exceptions propagate before any feed or status is set on the result.
        Feed feed = feedSource.parse(key.getUrl(), stream);
        result.setFeed(feed);
        // The success code is set even when the parser returns null. CacheFeedRef.fetch then keeps
        // it, because it only replaces the status when a feed is present.
        result.setStatus(16777217);
    }

    public FeedLoader(FeedParser feedSource, Downloader downloader) {
        super(downloader);
        this.feedSource = feedSource;
    }

    @Override
    public final StatusHolder createStatus() {
        return new FeedLoadResult();
    }

    public final FeedParser getFeedSource() {
        return feedSource;
    }
}
