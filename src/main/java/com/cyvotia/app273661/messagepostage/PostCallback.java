package com.cyvotia.app273661.messagepostage;

/**
 * Common interface for dealing with the result of a web-based message posting.
 */
public interface PostCallback {
    /**
     * Called when the message is successfully posted.
     */
    public void onSuccess();

    /**
     * Called when the message cannot be posted successfully.
     */
    public void onFailure();
}
