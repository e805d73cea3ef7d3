/*
 * Loads all modules and the database, then builds a no-animation intent for WebViewActivity that
 * carries this activity's extras. It refreshes the feed named by the "url" extra and gives the
 * intent to an IntentLaunchCallback. Any exception is reported, and then an audio controller
 * binds, releases its player and unbinds.
 */
package com.cyvotia.app273661.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.media.audio.AudioController;

/**
 * Launches feed activities without any animation (jumps straight to the right page).
 *
 */
public class FeedLaunchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.loading_screen);
            // Zero disables window animations, so the loading screen appears without a transition.
            getWindow().setWindowAnimations(0);

            final FeedLaunchActivity activity = this;

            SystemManager.getInstance().load(this);
            SystemManager.getInstance().getDatabase().load(this);

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // getExtras() must be non-null here; otherwise this throws into the catch below.
            String entryUrl = getIntent().getExtras().getString("id");
            String entryUrlExtra = getIntent().getExtras().getString("entry_url");
            // With "id" set to 42 and no "entry_url", the forwarded intent gets entry_url 42; an
            // existing entry_url is left as it is.
            if (entryUrlExtra == null && entryUrl != null) {
                intent.putExtra("entry_url", entryUrl);
            }

            String url = getIntent().getExtras().getString("url");
            SystemManager.getInstance().getFeeds().getFeed().refreshFeed(url, new IntentLaunchCallback(activity, intent));
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
            // The recovery steps have their own try, so a second failure is also reported instead
            // of escaping onCreate.
            try {
                AudioController controller = new AudioController();

                controller.bindToService();

                controller.releasePlayer();

                controller.unbind();
            }
            catch (Exception ee) {
                ErrorReporter.reportException(ee);
            }
        }

    }


}
