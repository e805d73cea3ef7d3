/*
 * Shows the error view with a fixed no-connection text. It resets the slider to its refresh
 * control and passes the message's next view id and section tag to the view switcher. Unlike
 * ErrorCodeHandler, it reads no result code.
 */
package com.cyvotia.app273661.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.messages.ActivityMessageHandler;

public final class ErrorViewHandler implements ActivityMessageHandler {
	@Override
	public final void handleMessage(final BaseActivity parent, final Message msg) {
		TextView sText = (TextView) parent.findViewById(R.id.slider_text);
		TextView eText = (TextView) parent.findViewById(R.id.error_text);

		// Missing keys give 0 for the view id and null for the section tag.
		int nextViewId = msg.getData().getInt("view");
		String sectionTag = msg.getData().getString("section");

		eText.setText("No Internet Connection");
		sText.setText("No Internet Connection");

		View v = parent.findViewById(R.id.slider_refresh);
		View vp = parent.findViewById(R.id.slider_progress);
		vp.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);

		SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, nextViewId, sectionTag);
	}
}
