/*
 * Resets the slider from its progress indicator to the refresh control, then shows the message's
 * "text" value in an error dialog.
 */
package com.cyvotia.app273661.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.messages.ActivityMessageHandler;
import com.cyvotia.app273661.util.ErrorDialog;

public final class ToastHandler implements ActivityMessageHandler {
    @Override
    public final void handleMessage(final BaseActivity parent, final Message msg) {
        View v = parent.findViewById(R.id.slider_refresh);
        View vp = parent.findViewById(R.id.slider_progress);
        vp.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
        // The text is null if the bundle has no "text" key.
        ErrorDialog.showErrorDialog(parent, msg.getData().getString("text"));
    }
}
