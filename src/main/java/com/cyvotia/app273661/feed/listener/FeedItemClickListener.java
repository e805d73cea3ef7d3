/*
 * Opens WebViewActivity for a tapped list row, passing the feed URL and, when the row has an
 * entry, that entry's URL as intent extras.
 */
package com.cyvotia.app273661.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app273661.activity.WebViewActivity;
import com.cyvotia.app273661.feed.FeedEntryAdapter;
import com.cyvotia.app273661.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;

	public FeedItemClickListener(Context ctx) {
		this.context = ctx;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The list's adapter must be a FeedEntryAdapter, or the cast throws.
		FeedEntryAdapter adapter = (FeedEntryAdapter) adapterView.getAdapter();

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", adapter.getFeedUrl());
		// The row position indexes getEntries directly. If the entry there is null, the entry_url
		// extra is left out.
		Entity entity = (Entity) adapter.getEntries().get(position);
		if (entity != null) {
			intent.putExtra("entry_url", entity.getUrl());
		}
		context.startActivity(intent);
	}
}
