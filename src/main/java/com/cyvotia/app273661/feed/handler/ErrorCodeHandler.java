/*
 * Shows the error view after a failed load. It reads the result code, the next view id and the
 * section tag from the message bundle, and turns the code into text with ResultMessages. It then
 * swaps the slider's progress indicator for the refresh control and asks the view switcher to show
 * the error view.
 */
package com.cyvotia.app273661.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.cache.ResultMessages;
import com.cyvotia.app273661.messages.ActivityMessageHandler;

public final class ErrorCodeHandler implements ActivityMessageHandler {
	@Override
	public final void handleMessage(final BaseActivity parent, final Message msg) {
		TextView sText = (TextView) parent.findViewById(R.id.slider_text);
		TextView eText = (TextView) parent.findViewById(R.id.error_text);

		// Missing keys give Bundle defaults: 0 for the ints and null for the section tag.
		int rc = msg.getData().getInt("result");
		int nextViewId = msg.getData().getInt("view");
		String sectionTag = msg.getData().getString("section");

		String text = ResultMessages.getMessage(parent, rc);
		eText.setText(text);
		sText.setText("Aw Snap!");

		View v = parent.findViewById(R.id.slider_refresh);
		View vp = parent.findViewById(R.id.slider_progress);
		vp.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);

		SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview, nextViewId, sectionTag);
	}
}
