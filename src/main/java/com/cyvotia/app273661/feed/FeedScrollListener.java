/*
 * Pauses a FeedAdapter while its list scrolls. Any non-idle scroll state disables the adapter.
 * Returning to idle re-enables it, and if the adapter reports being paused, it resumes it and
 * notifies it that its data changed so rows are rebound.
 */
package com.cyvotia.app273661.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private FeedAdapter adapter;

    public FeedScrollListener(FeedAdapter feedAdapter) {
        this.adapter = feedAdapter;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.adapter.setEnabled(false);
            return;
        }
        this.adapter.setEnabled(true);
        if (this.adapter.isPaused()) {
            this.adapter.resume();
            this.adapter.notifyDataSetChanged();
        }
    }
}
