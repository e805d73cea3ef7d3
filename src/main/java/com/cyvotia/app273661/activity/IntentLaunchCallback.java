/*
 * Waits for a load result and then hands off to a prepared Intent: onResult starts it and finishes
 * the FeedLaunchActivity, onError only reports, and progress and status are ignored.
 */
package com.cyvotia.app273661.activity;

import android.content.Intent;

import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.error.ErrorReporter;

/**
 * Launches an intent when a load result arrives, then finishes the
 * FeedLaunchActivity.
 * 
 */
final class IntentLaunchCallback implements ResultListener {
    
    private FeedLaunchActivity activity;
    private Intent intent;
    
    IntentLaunchCallback(FeedLaunchActivity inActivity, Intent inIntent) {
        super();
        activity = inActivity;
        intent = inIntent;
    }
    
    @Override
    public final void onProgress(Object feed, Integer taskId) {
        //No action.
    }
    
    @Override
    public final void onError(Exception e, Integer taskId) {
        // On error nothing is launched or finished, so the activity stays open.
        ErrorReporter.reportException(e);
    }
    
    @Override
    public final void onStatus(String message) {
        //No action.
    }

    @Override
    public final void onResult(Object feed, Integer taskId) {
        activity.startActivity(intent);
        activity.finish();
        // Zero for both animation resources turns off the transition animation.
        activity.overridePendingTransition(0, 0);
    }

}
