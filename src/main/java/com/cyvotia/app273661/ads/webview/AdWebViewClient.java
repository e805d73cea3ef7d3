/*
 * WebView client for HTML ads that sends tapped links to an external viewer and reports readiness.
 * The first page finish fires the listener exactly once, and `loaded` guards against repeats. An
 * error that arrives before any page finish also sets `loaded`, so a later finish then reports
 * nothing.
 */
package com.cyvotia.app273661.ads.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app273661.ads.AdLoadListener;

final class AdWebViewClient extends WebViewClient {

	private final AdLoadListener listener;
	private final Context context;
	/**
	 * Becomes true after the first finish or error and is never reset.
	 */
	private boolean loaded = false;

	public AdWebViewClient(final AdLoadListener listener, final Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// The URL is passed to whatever activity handles ACTION_VIEW, and returning true stops the
		// WebView from loading it in place.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
		return true;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		if (!loaded) {
			loaded = true;
			// `listener` is called without a null check; the webview factory only builds this
			// client when a listener was given.
			listener.onAdReady();
		}
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failingUrl) {
		if (!loaded) {
			// Setting `loaded` here, without notifying, keeps a failed load from later reporting
			// the ad as ready.
			loaded = true;
		}
	}
}
