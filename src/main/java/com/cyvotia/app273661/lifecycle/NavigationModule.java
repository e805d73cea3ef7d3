/*
 * Keeps a navigation history and turns a target index into an action: starting the message or
 * PhoneGap activities, loading a feed or album, or switching views. navigate records the target
 * and dispatches it. restoreLast pops the latest entry and dispatches it without recording it
 * again. hasLast pops the latest entry without dispatching. currentItem tracks the last entry
 * pushed or popped.
 */
package com.cyvotia.app273661.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.feed.FeedManager;
import com.cyvotia.app273661.messagepostage.MessagePostageActivity;
import com.cyvotia.app273661.navigation.HistoryEntry;
import com.cyvotia.app273661.navigation.NavigationHistory;
import com.cyvotia.app273661.phonegap.PhoneGapTabActivity;

public final class NavigationModule extends Module {

	private NavigationHistory navigationStore;
	/**
	 * Set from push and pop results; -101 targets never reach the history, so navigate never makes
	 * them current.
	 */
	private HistoryEntry currentItem;

	public NavigationModule() {
		super();
	}

	@Override
	protected final boolean onLoad(final Context ctx) {
		navigationStore = new NavigationHistory();

		return true;
	}
	
	public final boolean restoreLast(final BaseActivity activity) {
		boolean restored = false;

		if (navigationStore != null) {
			HistoryEntry entry = navigationStore.pop();
			if (entry != null) {
				restored = true;
				currentItem = entry;
				// addToHistory is false here, so the restored entry is not pushed back on top.
				dispatch(activity, entry.url, entry.label, entry.index, false);
			}
		}

		return restored;
	}
	
	public final boolean hasLast() {
		boolean restored = false;

		if (navigationStore != null) {
			// The entry becomes current but nothing is dispatched; the result only says whether
			// the history yielded an entry.
			HistoryEntry entry = navigationStore.pop();
			if (entry != null) {
				restored = true;
				currentItem = entry;
			}
		}

		return restored;
	}
	
	public final void navigate(final BaseActivity activity, final String url, final String label, final int index) {
		dispatch(activity, url, label, index, true);
	}
	
	private final void dispatch(final BaseActivity activity, final String url, final String label, final int index, final boolean addToHistory) {
		// message postage (-101) is never added to the history
		if (addToHistory && index != -101) {
			currentItem = navigationStore.push(url, label, index);
		}
		
		switch (index) {
		case -101:
            final Intent mpIntent = new Intent(activity, MessagePostageActivity.class);
            mpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mpIntent.putExtra("com.cyvotia.app273661.UiExtra.MODULE_URI", url);
            activity.startActivity(mpIntent);
			break;
		// Opens PhoneGapTabActivity with the label as "section"; the result comes back under request
		// code 9001.
		case -100:
			final Intent pgintent = new Intent(activity, PhoneGapTabActivity.class);
			pgintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			final Bundle options = new Bundle();
			options.putString("section", label);
			pgintent.putExtras(options);

			activity.startActivityForResult(pgintent, 9001);
			break;
		// Feed and album loads receive addToHistory as passed in.
		case R.id.feedview:
			FeedManager.getInstance().loadFeed(activity, url, label, addToHistory);
			break;
		case R.id.albumview:
			FeedManager.loadAlbum(activity, url, label, addToHistory);
			break;
		// Any other index is taken as a view id for the view switcher.
		default:
			SystemManager.getInstance().getViewSwitcher().switchToView(index);
			break;
		}
	}
	
	public final HistoryEntry getCurrentItem() {
		return currentItem;
	}
}
