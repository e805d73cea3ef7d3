/*
 * Relays callbacks from a download back to its FeedLoadTask. Status messages go on to the task's
 * listener, and errors are stored in the task's error field, while results and progress are
 * dropped.
 */
package com.cyvotia.app273661.feedloader;

import com.cyvotia.app273661.listener.ResultListener;

final class FeedTaskListener implements ResultListener {
    private FeedLoadTask task;

    FeedTaskListener(final FeedLoadTask task) {
        this.task = task;
    }

    public final void onResult(Object feed, Integer code) {
    }

    public final void onProgress(Object progress, Integer code) {
    }

    public final void onStatus(String message) {
        this.task.listener.onStatus(message);
    }

    public final void onError(Exception error, Integer code) {
        this.task.error = error;
    }
}
