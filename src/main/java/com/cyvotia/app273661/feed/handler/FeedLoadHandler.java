/*
 * Binds a loaded feed to its list once a load finishes. The message gives the feed URL, the list
 * view id and the section view id. The feed itself is read from the app's feed cache, not from the
 * message. The section's slider is set back to its refresh control, the adapter gets the feed and
 * its entries, and the view switcher moves to the stored position. If no feed is found, it moves
 * to the error view instead.
 */
package com.cyvotia.app273661.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.feed.FeedAdapter;
import com.cyvotia.app273661.feed.FeedScrollListener;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.messages.ActivityMessageHandler;

import java.util.List;

public final class FeedLoadHandler implements ActivityMessageHandler {
    private FeedAdapter adapter;
    /**
     * Index passed to showView; a negative value skips every view switch, including the switch to
     * the error view.
     */
    private int position;
    private FeedScrollListener scrollListener;

    public FeedLoadHandler(final FeedAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void handleMessage(final BaseActivity parent, final Message msg) {
        Bundle data = msg.getData();

        String url = data.getString("url");
        int rid = data.getInt("view");
        int sid = data.getInt("section_view");

        MonitorModule.getMonitor().info("Feed [" + url + "] loaded");

        // rid must name an AbsListView, or the cast throws.
        AbsListView listView = (AbsListView) parent.findViewById(rid);

        View sectionView = parent.findViewById(sid);
        // Each child is null-checked, since the section view may lack the slider controls.
        View v = sectionView.findViewById(R.id.slider_refresh);
        if (v != null) v.setVisibility(View.VISIBLE);
        v = sectionView.findViewById(R.id.slider_progress);
        if (v != null) v.setVisibility(View.GONE);

        // Null both when the cache has no entry for the URL and when the entry has no loaded feed.
        Feed feed = SystemManager.getInstance().getFeeds().getFeed().findFeed(url);

        // A new scroll listener replaces the previous one on every message, even when the feed is
        // missing.
        scrollListener = new FeedScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);

        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setFeedUrl(url);
            List<Entity> entries = feed.getEntries();
            // An empty or null entry list is only logged; it is still handed to the adapter.
            if (entries == null || entries.size() == 0)
                MonitorModule.getMonitor().logErrorMessage("No entries for feed [" + url + "]");

            adapter.setEntries(entries);
            adapter.clearSeenImages();
            adapter.notifyDataSetChanged();

            // The adapter is filled before it is attached to the list view.
            listView.setAdapter(adapter);

            if (position >= 0) SystemManager.getInstance().getViewSwitcher().showView(position);
        } else {
            MonitorModule.getMonitor().warn("No reference for feed [" + url + "]");

            if (position >= 0)
                SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview);
        }
    }
}
