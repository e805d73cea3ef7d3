/*
 * Contract for feed access: finding feeds and entries by URL, loading all feeds, and starting or
 * cancelling refreshes that report through a ResultListener.
 */
package com.cyvotia.app273661.feed;

import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.listener.ResultListener;

public interface FeedRepository {
    Entity findEntity(String feedUrl, String entryUrl);

    Feed findFeed(String url);

    void cancelLoads();

    void loadAll();

    void refreshFeed(String url, ResultListener resultListener);

    Feed lookupFeed(String url);
}
