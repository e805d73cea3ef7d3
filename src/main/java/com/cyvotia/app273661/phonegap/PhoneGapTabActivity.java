package com.cyvotia.app273661.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.ads.AdLoadListener;
import com.cyvotia.app273661.sections.SectionList;

/**
 * TabActivity-extended class which hosts the PhoneGap activity group in a single tab, along with an optional ad view.
 */
@SuppressWarnings("deprecation")
public class PhoneGapTabActivity extends TabActivity {
	/**
	 * Set up the layout, the section title, the tab hosting PhoneGapActivityGroup, the ad view (if ads are enabled) and
	 * the back-key handler.
	 * 
	 * @param savedInstanceState the saved state bundle
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declare variables
		final TabHost tabHost;
		ExitAdHandler exitAdHandler;
		
		// Must precede setContentView, because window features cannot be requested once content is
		// added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.phonegap_view);
		// 0 disables window animations, consistent with the no-animation back handling.
		this.getWindow().setWindowAnimations(0);
		
		// Before actually creating the tab view, retrieve the activity title from the list item and set it up
		final String sectionTitle = getIntent().getExtras().getString("section");
		// The launching intent must carry extras, because the "section" lookup above dereferences
		// them. Only the title itself may be absent. The same extras are forwarded to the group
		// and on to PhoneGapActivity.
		if (sectionTitle != null) {
			((TextView) findViewById(R.id.slider_text)).setText(sectionTitle);
		}
		
		// Retrieve the referenced tab view from layout
		tabHost = getTabHost();
		// Create an intent to launch an Activity for the tab (to be reused)
		final Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		// Pass the extras on to the hosted activity group
		final Bundle argsBundle = getIntent().getExtras();
		intent.putExtras(argsBundle);
		// @formatter:off
		final TabSpec spec = tabHost
				.newTabSpec("PhoneGapActivityGroup")
				.setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
				.setContent(intent);
			// @formatter:on
		// Add the tab to the TabHost to display
		tabHost.addTab(spec);
		// Set the default tab
		tabHost.setCurrentTab(0);
		
		/*
		 * Setup ads (if any)
		 */
		// Retrieve the parent layout of the ad view, if any
		final LinearLayout adMarker = (LinearLayout) this.findViewById(R.id.ad_marker);
		// Setup the communicated ad view if requested
		View adView = null;
		// With ads disabled, adView stays null and ExitAdHandler receives null.
		if (SystemManager.getInstance().getAds().isAdsEnabled()) {
			adView = SystemManager.getInstance().getAds().createView(this);
			// The ad is attached to the marker only once it has loaded, through AdReadyCallback.
			final AdLoadListener onAdLoadCallback = new AdReadyCallback(this, adMarker, adView);
			SystemManager.getInstance().getAds().showAd(adView, onAdLoadCallback);
		}
		
		// Initialize an exit ad handler and register it as the section list's click listener
		exitAdHandler = new ExitAdHandler(this, adView);
		// Registered after adView is settled, so the handler receives that view or null.
		SectionList.setUp(this, exitAdHandler);
		
	}
	
	/**
	 * overridePendingTransition must follow finish() to suppress the exit animation.
	 */
	@Override
	public void onBackPressed() {
		// Finish without transition animation
		this.finish();
		overridePendingTransition(0, 0);
	}
	
}
