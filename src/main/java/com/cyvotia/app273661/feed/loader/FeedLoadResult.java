/*
 * Status holder that also carries the parsed feed; FeedLoader.createStatus makes it, parse fills
 * it in, and CacheFeedRef.fetch reads it.
 */
package com.cyvotia.app273661.feed.loader;

import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.cache3.AbstractStatusHolder;

public final class FeedLoadResult extends AbstractStatusHolder {

    private Feed feed;

    public FeedLoadResult() {
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
}
