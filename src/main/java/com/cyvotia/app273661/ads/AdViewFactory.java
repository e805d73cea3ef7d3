/*
 * Two-step contract for ad views: build the view first, then start loading it.
 */
package com.cyvotia.app273661.ads;

import android.app.Activity;
import android.view.View;

public interface AdViewFactory {
	View createView(Activity activity);

	void setupView(View view, AdLoadListener listener);
}
