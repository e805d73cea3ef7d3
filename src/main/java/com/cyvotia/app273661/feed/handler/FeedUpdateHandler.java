/*
 * On an update message, redraws the feed list with notifyDataSetChanged if the adapter is enabled,
 * and otherwise calls its pause; the message content is ignored.
 */
package com.cyvotia.app273661.feed.handler;

import android.os.Message;

import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.feed.FeedAdapter;
import com.cyvotia.app273661.messages.ActivityMessageHandler;

public final class FeedUpdateHandler implements ActivityMessageHandler {
	private FeedAdapter adapter;

	public FeedUpdateHandler(final FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(final BaseActivity parent, final Message msg) {
		if (adapter.isEnabled())
			adapter.notifyDataSetChanged();
		else
			adapter.pause();
	}
}
