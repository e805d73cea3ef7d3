/*
 * Every callback funnels into succeed or fail, which check and set done under the object's lock,
 * so however many callbacks arrive and from whatever threads, at most one outcome message is sent.
 * Messages go through the activity's handler, so the activity receives them on the handler's
 * thread, with their data in a Bundle.
 */
package com.cyvotia.app273661.feed.view;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.cache.ResultMessages;
import com.cyvotia.app273661.listener.ResultListener;

/**
 * Turns the callbacks of one feed load into messages for the activity's handler: successWhat once
 * the feed is stored, errorWhat (or 10008 without a connection) when it fails, and 10099 for the
 * caption. Only the first final outcome is posted; cancel() silences the loader.
 */
public final class FeedLoader implements ResultListener {
    private final BaseActivity activity;
    private final String url;
    private final String name;
    private final int listViewId;
    private final int successWhat;
    private final int errorWhat;
    /**
     * Volatile, so onStatus and cancel see the latest value without the lock; a cancel that
     * arrives while a post is under way does not stop that post.
     */
    private volatile boolean done;

    public FeedLoader(BaseActivity activity, String url, String name, int listViewId, int successWhat, int errorWhat, boolean forceRefresh) {
        this.activity = activity;
        this.url = url;
        this.name = name;
        this.listViewId = listViewId;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
    }

    public final void cancel() {
        done = true;
    }

    public final void onStatus(String text) {
        if (!done) {
            // Status captions are sent only until the outcome is known or the loader is cancelled.
            post(10099, caption(text));
        }
    }

    public final void onResult(Object data, Integer code) {
        // Success needs data and a code with bit 0x01000000 set and bit 0x10000000 clear:
        // 0x01000005 with data succeeds, while 0x11000000 fails.
        if (data != null && (code & 0x11000000) == 0x01000000) {
            succeed();
        } else {
            fail(code);
        }
    }

    /**
     * Progress carrying a feed is followed by onResult; progress without one is the only word of
     * a failed load.
     */
    public final void onProgress(Object data, Integer code) {
        if (data == null && (code & 0x10000000) != 0) {
            fail(code);
        }
    }

    public final void onError(Exception e, Integer code) {
        fail(code);
    }

    private synchronized void succeed() {
        if (!done) {
            done = true;
            // The caption is reset to the section name before the success message, so the handler
            // receives them in that order.
            post(10099, caption(name));
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putInt("view", listViewId);
            data.putInt("section_view", R.id.slider);
            post(successWhat, data);
        }
    }

    private synchronized void fail(int code) {
        if (!done) {
            done = true;
            Bundle data = new Bundle();
            data.putInt("result", code);
            data.putInt("view", listViewId);
            data.putString("section", name);
            data.putString("text", ResultMessages.getMessage(activity, code));
            // One particular code is sent as 10008; every other failure goes to errorWhat.
            post(code == 268439824 ? 10008 : errorWhat, data);
        }
    }

    private static Bundle caption(String text) {
        Bundle data = new Bundle();
        data.putString("text", text);
        return data;
    }

    private void post(int what, Bundle data) {
        // obtainMessage takes a pooled message tied to the handler, and sendMessage queues it for
        // the handler's thread.
        Message message = activity.getHandler().obtainMessage(what);
        message.setData(data);
        activity.getHandler().sendMessage(message);
    }
}
