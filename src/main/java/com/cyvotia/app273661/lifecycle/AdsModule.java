/*
 * Picks an ad view factory by the configured ad type and uses it to build or set up ad views.
 * onLoad registers the three factories under fixed type names and computes the enabled flag once.
 * showAd and createView look the factory up again on each call, so a type with no factory gets no
 * setup and a blank View.
 */
package com.cyvotia.app273661.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.ads.AdLoadListener;
import com.cyvotia.app273661.ads.AdViewFactory;
import com.cyvotia.app273661.ads.webview.WebViewAdFactory;
import com.cyvotia.app273661.ads.image.ImageAdFactory;
import com.cyvotia.app273661.ads.millennial.MillennialAdFactory;
import com.cyvotia.app273661.util.AdUtils;
import com.cyvotia.app273661.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends Module {

	/**
	 * Keys are ad type names; values are AdViewFactory instances, cast on lookup.
	 */
	private final Map adapters = new TreeMap();
	private boolean adsEnabled = true;

	@Override
	protected final boolean onLoad(final Context ctx) {

		adapters.put("debug", new ImageAdFactory());
		adapters.put("millennial", new MillennialAdFactory());
		adapters.put("custom", new WebViewAdFactory());
			
		// Ads are enabled only if the ads.enabled setting is true, the ad type is neither blank
		// nor the text "null", and AdUtils accepts the context.
		adsEnabled =	SystemManager.getInstance().getConfig().getConfigManager().getBoolean("ads.enabled") &&
		!StringUtils.isEmptyOrNull(SystemManager.getInstance().getConfig().getConfig().getAdType()) &&
		AdUtils.isAdSupported(ctx);

		return true;
	}

	private final AdViewFactory getAdapter(final String adName) {
		return (AdViewFactory)adapters.get(adName);
	}

	public final void showAd(final View layout, final AdLoadListener callback) {

		final AdViewFactory factory = getAdapter(SystemManager.getInstance().getConfig().getConfig().getAdType());
		
		if(factory	!= null) {
			factory.setupView(layout, callback);
		}
	}
	
	public final View createView(final Activity ctx) {

		final AdViewFactory factory = getAdapter(SystemManager.getInstance().getConfig().getConfig().getAdType());

		return (factory	!= null) ? factory.createView(ctx) : new View(ctx);
	}
	
	public final boolean isAdsEnabled() {
		return adsEnabled;
	}
}
