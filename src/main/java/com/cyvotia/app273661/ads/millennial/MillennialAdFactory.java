/*
 * Ad view factory that builds a Millennial `MMAdView` from app settings and then asks it for an
 * ad. `createView` fills a `MillennialAdParams` with the ad type, the ad tag and the size
 * metadata, then passes every field to the view's constructor. `setupView` must be given a view
 * that `createView` produced, because it casts to `MMAdView`.
 */
package com.cyvotia.app273661.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.ads.AdLoadListener;
import com.cyvotia.app273661.ads.AdViewFactory;
import com.cyvotia.app273661.util.DensityUtils;
import com.cyvotia.app273661.config.Settings;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdFactory implements AdViewFactory {

	@Override
	public View createView(final Activity activity) {
		MillennialAdParams millennialParams = new MillennialAdParams();
		Settings settings = SystemManager.getInstance().getConfig()
				.getConfigManager();
		// Both values come from the settings store; "MMBannerAdTop" and 53 are used only when the
		// keys are missing.
		String type = settings.getString("ads.millennial.type",
				"MMBannerAdTop");
		// The height is treated as dp here and converted to pixels by `dpToPx` below, while the
		// width is the raw screen width in pixels.
		int height = settings.getInt("ads.raw.height", 53);
		millennialParams.setApid(SystemManager.getInstance().getConfig()
				.getConfig().getAdTag());
		millennialParams.setAdType(type);
		// Marking the params prepared before construction means the view always receives true for
		// its prepared argument.
		millennialParams.markPrepared();
		Hashtable<String, String> metadata = new Hashtable<String, String>();
		metadata.put("width", String.valueOf(SystemManager.getInstance().getDisplay()
				.getMetrics().widthPixels));
		metadata.put("height", String.valueOf(DensityUtils.dpToPx(height)));
		millennialParams.setMetadata(metadata);
		// The ad code is never set, so it is always the params default of -1.
		return new MMAdView(activity, millennialParams.getApid(),
				millennialParams.getAdType(), millennialParams.getAdCode(),
				millennialParams.isPrepared(), millennialParams.getMetadata());
	}

	@Override
	public void setupView(final View view, final AdLoadListener listener) {
		// The cast throws ClassCastException if the view came from another factory.
		MMAdView adView = (MMAdView) view;
		adView.callForAd();
		if (listener != null) {
			// The listener is called as soon as `callForAd` returns; it does not wait for any
			// later signal from the ad view.
			listener.onAdReady();
		}
	}
}
