/*
 * Ad view factory that renders an HTML ad from the app's assets in a WebView. `createView` builds
 * a WebView with JavaScript on, and `setupView` attaches `AdWebViewClient` when a listener is
 * present and then loads the asset page. Without a listener no client is set, so no readiness
 * callback ever happens.
 */
package com.cyvotia.app273661.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvotia.app273661.ads.AdLoadListener;
import com.cyvotia.app273661.ads.AdViewFactory;

import java.security.InvalidParameterException;

public final class WebViewAdFactory implements AdViewFactory {

	@Override
	public View createView(final Activity activity) {
		// A null activity is rejected with InvalidParameterException before any WebView is
		// constructed.
		if (activity == null) {
			throw new InvalidParameterException();
		}
		WebView webview = new WebView(activity);
		WebSettings webSettings = webview.getSettings();
		// JavaScript is switched on because the ad markup is a script tag page.
		webSettings.setJavaScriptEnabled(true);
		return webview;
	}

	@Override
	public void setupView(final View view, final AdLoadListener listener) {
		WebView webview = (WebView) view;
		// A null view survives the cast, so it is caught here and rejected instead.
		if (webview == null) {
			throw new InvalidParameterException();
		}
		if (listener != null) {
			// The client is installed before `loadUrl` so it can see the page finish; the view's
			// own context, the activity given to `createView`, is used to launch tapped links.
			webview.setWebViewClient(new AdWebViewClient(listener, webview
					.getContext()));
		}
		webview.loadUrl("file:///android_asset/custom_ad_tag.html");
	}
}
