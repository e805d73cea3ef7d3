/*
 * Ad view factory that shows a drawable bundled with the app, so there is nothing to fetch.
 */
package com.cyvotia.app273661.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.ads.AdLoadListener;
import com.cyvotia.app273661.ads.AdViewFactory;

public final class ImageAdFactory implements AdViewFactory {

	public ImageAdFactory() {
	}

	@Override
	public View createView(final Activity activity) {
		// A new ImageView is built on every call with the banner resource set, so callers get a
		// view that is already complete.
		ImageView view = new ImageView(activity);
		view.setImageResource(R.drawable.banner);
		return view;
	}

	@Override
	public void setupView(final View view, final AdLoadListener listener) {
		if (listener != null) {
			listener.onAdReady();
		}
	}
}
