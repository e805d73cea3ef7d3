/*
 * Stand-in for com.millennialmedia.android.MMAdView of the Millennial Media ad SDK (the ad
 * service). It requests nothing: callForAd() shows a plain placeholder naming the APID.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {
	private final String apid;

	public MMAdView(final Activity activity, final String apid, final String adType,
			final int refreshInterval, final boolean testMode, final Hashtable<String, String> metaValues) {
		super(activity);
		// The ad type, refresh interval, test mode and meta values are dropped, and the view
		// changes only through callForAd(). The SDK view uses them when requesting and refreshing
		// ads.
		this.apid = apid;
	}

	public String getApid() {
		return apid;
	}

	/**
	 * Replaces whatever is shown with the placeholder ad.
	 */
	public void callForAd() {
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Ad " + apid);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setPadding(8, 8, 8, 8);
		removeAllViews();
		addView(placeholder, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}
}
