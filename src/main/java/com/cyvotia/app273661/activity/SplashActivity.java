/*
 * Splash screen that loads seven modules itself, then goes straight to MainActivity unless the
 * config has a splash URL. In that case it shows the splash layout while the feed for the current
 * or primary page is refreshed. Message 10001 leads to goToMain after a minimum display time, and
 * a daemon wait thread is also started with the maximum time and the load listener. goToMain
 * returns early once the activity is finishing, so only its first completed call starts
 * MainActivity.
 */
package com.cyvotia.app273661.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.navigation.HistoryEntry;
import com.cyvotia.app273661.lifecycle.MonitorModule;
import com.cyvotia.app273661.util.StringUtils;

/**
 * Shows a splash screen that's defined by the app configuration. Times out after a set amount of time.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Set only when the splash layout is shown; handleMessage measures the display time from it.
     */
    long startTime;
    /**
     * Volatile, so a write on one thread is visible to the others.
     */
    volatile boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finished = false;

        try {
            // Only these seven modules are loaded here, in this order; the full registry load
            // happens in MainActivity.
            SystemManager.getInstance().getLogger().load(this);
            SystemManager.getInstance().getConfig().load(this);
            SystemManager.getInstance().getNavigation().load(this);
            SystemManager.getInstance().getNetwork().load(this);
            SystemManager.getInstance().getImages().load(this);
            SystemManager.getInstance().getDatabase().load(this);
            SystemManager.getInstance().getFeeds().load(this);

            MonitorModule.getMonitor().info("Splash Activity Starting");

            getWindow().setWindowAnimations(0);

            // An empty or null splash URL skips the splash entirely.
            if (!StringUtils.isEmptyOrNull(SystemManager.getInstance().getConfig().getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                startTime = System.currentTimeMillis();
                final SplashActivity activity = this;

                // Upper bound for the wait thread, read from config with a default of 5000 ms.
                final int millis = SystemManager.getInstance().getConfig().getConfigManager().getInt("splash.max.ms", 5000);

                // The feed refreshed here is the one MainActivity will open first: the current
                // history entry, or the primary module when there is none.
                final HistoryEntry restoreAfterSplash = SystemManager.getInstance().getNavigation().getCurrentItem();

                String url;

                if (restoreAfterSplash != null) {
                    url = restoreAfterSplash.url;
                }
                else {
                    url = SystemManager.getInstance().getConfig().getConfig().getPrimaryModule().getUrl();
                }

                SplashLoadListener loadListener = new SplashLoadListener(activity);

                SystemManager.getInstance().getFeeds().getFeed().refreshFeed(url, loadListener);



                SplashWaitThread wait = new SplashWaitThread(activity, millis, loadListener);
                // A daemon thread does not keep the process alive on its own.
                wait.setDaemon(true);
                wait.start();
            }
            else {
                goToMain();
            }
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
            // Any startup failure still moves on to the main screen.
            goToMain();
        }
    }

    final synchronized void goToMain() {
        // The wait thread and the feed message may both get here; only the first one leaves.
        if (isFinishing()) {
            return;
        }
        MonitorModule.getMonitor().info("Splash screen going to main...");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // finish comes before overridePendingTransition(0, 0), so closing the splash is not
        // animated.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected final void handleMessage(Message message) {
        if (message.what == 10001) {
            try {
                finished = true;

                // Minimum display time, read from config with a default of 3000 ms.
                int millis = SystemManager.getInstance().getConfig().getConfigManager().getInt("splash.min.ms", 3000);

                long endTime = System.currentTimeMillis();

                long elapsed = endTime - startTime;

                // If the feed arrives after 1200 ms with a 3000 ms minimum, this sleeps 1800 ms;
                // after 3500 ms it does not sleep. The sleep blocks whichever thread delivers the
                // message.
                if (elapsed < millis) {
                    try {
                        Thread.sleep(millis - elapsed);
                    }
                    catch (InterruptedException ignore) {
                        // Ignored
                    }
                }
            }
            catch (Exception e) {
                ErrorReporter.reportException(e);
            }
            finally {
                // finally guarantees the move to the main screen even when reading config or
                // sleeping fails.
                goToMain();
            }
        }
    }
}
