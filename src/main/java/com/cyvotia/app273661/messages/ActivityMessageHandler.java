/*
 * Callback that handles an Android Message against the given BaseActivity.
 */
package com.cyvotia.app273661.messages;

import android.os.Message;

import com.cyvotia.app273661.activity.BaseActivity;

public interface ActivityMessageHandler
{
    public void handleMessage(BaseActivity activity, Message message);
}
