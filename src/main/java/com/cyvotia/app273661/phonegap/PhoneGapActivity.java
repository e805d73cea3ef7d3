/*
 * onCreate builds a WebView with JavaScript on, makes it the content view, and loads the url that
 * findUrl resolves from the intent's section name.
 */
package com.cyvotia.app273661.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.config.Module;

import java.util.Iterator;

/**
 * Activity hosted by PhoneGapActivityGroup that shows the page of an html section in a WebView.
 * <p>
 * The "section" extra holds the section's name; the page is the url of the config module of that name.
 * The result code is left to PhoneGapTabActivity, which returns the index of the next section.
 */
public class PhoneGapActivity extends Activity {
	private WebView webView;
	
	/**
	 * Set up the WebView and load the section's page.
	 * 
	 * @param savedInstanceState the saved state bundle
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		// The decor view is taken by the group right after onCreate, so the content is set here.
		this.setContentView(webView);
		
		final String url = findUrl(getIntent().getStringExtra("section"));
		// With no matching module, the WebView is left blank rather than failing.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
	
	/**
	 * @param section the name of the section
	 * @return the url of the first config module with that name, or null when there is none
	 */
	private static String findUrl(final String section) {
		// Modules are searched in the order the config's map yields its values, so when names
		// repeat, that map decides which one wins.
		final Iterator modules = SystemManager.getInstance().getConfig().getConfig().getModules().values()
				.iterator();
		while (modules.hasNext()) {
			final Module module = (Module) modules.next();
			// A null section never matches, since equals(null) is false, so it yields null.
			if (module.getName() != null && module.getName().equals(section)) {
				return module.getUrl();
			}
		}
		return null;
	}
}
