/*
 * Main screen activity. On create it loads every module plus the database, applies the configured
 * style, and wires the sliding drawer listeners around one shared pop-out rectangle. It may show
 * an ad, hooks item clicks on the album grid and the feed list, and sets up sections. It then
 * navigates to the current history entry or to the configured primary module. handleMessage sends
 * one message id to the drawer caption and all others to the message module. Each lifecycle
 * callback forwards to the system manager and then to the database module, reporting errors before
 * calling super.
 */
package com.cyvotia.app273661.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.config.AppConfig;
import com.cyvotia.app273661.config.Module;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.feed.FeedManager;
import com.cyvotia.app273661.feed.listener.FeedItemClickListener;
import com.cyvotia.app273661.feed.view.FeedLoader;
import com.cyvotia.app273661.gallery.click.AlbumItemClickListener;
import com.cyvotia.app273661.navigation.HistoryEntry;
import com.cyvotia.app273661.lifecycle.NavigationModule;
import com.cyvotia.app273661.lifecycle.ViewSwitcher;
import com.cyvotia.app273661.sections.SectionItemClickListener;
import com.cyvotia.app273661.sections.SectionList;
import com.cyvotia.app273661.ui.CustomImageView;
import com.cyvotia.app273661.util.AdUtils;
import com.cyvotia.app273661.util.ErrorDialog;
import com.cyvotia.app273661.util.StringUtils;

/**
 * Creates the ads, adds the views for the feed, albums, sections and location, handles the location history,
 * does the feed refreshes.
 */
public class MainActivity extends BaseActivity {
    /**
     * Stays null when ads are disabled; refreshFeed re-shows an ad only when it is set, and the
     * section listener receives it either way.
     */
    View adView;
    /**
     * The drawer's text view; handleMessage writes to it.
     */
    private TextView caption;

    /** Fills the rect with the view's visible area, grown by 4 pixels on each side. */
    static void updatePopOutRect(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // Negative insets grow the rect: a visible area of left 10, top 20, right 50, bottom 60
        // becomes 6, 16, 54, 64.
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MainActivity activity = this;

        try {
            setContentView(R.layout.main);
            // Modules must be loaded before the config is read and its style applied on the next
            // lines.
            SystemManager.getInstance().load(this);
            SystemManager.getInstance().getDatabase().load(this);
            AppConfig appConfig = SystemManager.getInstance().getConfig().getConfig();
            appConfig.getStyle().applyToActivity(this, appConfig.getDisplayName());

            LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);

            final View caption = findViewById(R.id.slider_text);
            final CustomImageView refreshIndicator = (CustomImageView) findViewById(R.id.slider_refresh);
            final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);

            // The same Rect object goes to the layout listener and to all three drawer listeners,
            // so they share one area.
            final Rect popOutRect = new Rect();
            refreshIndicator.setOnLayoutListener(new LayoutRectListener(activity, refreshIndicator, popOutRect));
            drawer.setOnTouchListener(new SliderTouchListener(activity, popOutRect));
            drawer.setOnDrawerOpenListener(new DrawerOpenedListener(activity, refreshIndicator, popOutRect));
            drawer.setOnDrawerCloseListener(new DrawerClosedListener(activity, refreshIndicator, popOutRect));

            this.caption = (TextView) caption;

            // Ad creation and display happen only when the ads module enables them; the adder
            // receives the ad marker layout.
            if (SystemManager.getInstance().getAds().isAdsEnabled()) {
                adView = SystemManager.getInstance().getAds().createView(activity);
                ContentViewAdder contentAdder = new ContentViewAdder(activity, adMarker);
                SystemManager.getInstance().getAds().showAd(adView, contentAdder);
            }

            GridView album = (GridView) findViewById(R.id.albumview);
            ListView feedList = (ListView) findViewById(R.id.feedview);

            AlbumItemClickListener albumItemClickListener = new AlbumItemClickListener(activity);
            album.setOnItemClickListener(albumItemClickListener);

            FeedItemClickListener feedItemClickListener = new FeedItemClickListener(activity);
            feedList.setOnItemClickListener(feedItemClickListener);

            // Wired after the ad decision, so the section listener gets the final adView, which
            // may be null.
            SectionList.setUp(activity, new SectionItemClickListener(activity, adView));

            // The spinner replaces the drawer's refresh icon before navigation starts.
            showProgress();

            // An existing history entry wins; only without one does the primary module from config
            // open, with its view id looked up by type.
            if (SystemManager.getInstance().getNavigation().getCurrentItem() != null) {
                NavigationModule navigation = SystemManager.getInstance().getNavigation();
                HistoryEntry item = SystemManager.getInstance().getNavigation().getCurrentItem();
                navigation.navigate(activity, item.url, item.label, item.index);
            }
            else {
                Module module = SystemManager.getInstance().getConfig().getConfig().getPrimaryModule();
                int index = SystemManager.getInstance().getViewSwitcher().getViewId(module.getType());
                SystemManager.getInstance().getNavigation().navigate(activity, module.getUrl(), module.getName(), index);
            }
        }
        catch (Exception e) {
            // Any setup failure is reported and swallowed, which leaves whatever views were
            // already wired.
            ErrorReporter.reportException(e);
        }


    }

    @Override
    protected final void handleMessage(Message message) {
        int messageId = message.what;

        // Message 10099 carries a "text" string; empty text leaves the current caption unchanged.
        if (messageId == 10099) {
            String text = message.getData().getString("text");
            if (!StringUtils.isEmpty(text)) {
                caption.setText(text);
            }
        }
        else {
            // All other ids, including feed load results, go to the message module with this
            // activity.
            SystemManager.getInstance().getMessages().dispatchMessage(this, message);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            SystemManager.getInstance().getDatabase().save(this);
            // The whole registry is saved in reverse load order and emptied; the next getInstance
            // call registers new modules.
            SystemManager.getInstance().save(this);
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Each lifecycle callback here and below runs the whole registry, then the database
            // call, and still reaches super because exceptions are caught and reported.
            SystemManager.getInstance().pause(this);
            SystemManager.getInstance().getDatabase().pause(this);
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            SystemManager.getInstance().resume(this);
            SystemManager.getInstance().getDatabase().resume(this);
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            SystemManager.getInstance().stop(this);
            SystemManager.getInstance().getDatabase().stop(this);
        }
        catch (Exception e) {
            ErrorReporter.reportException(e);
        }

        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 9001 navigates to the section that was picked. Back from the html section picks
        // none (RESULT_CANCELED) and restores the history entry before it, as Back does here.
        if (requestCode == 9001) {
            // With RESULT_FIRST_USER equal to 1, a result code of 3 opens section index 2;
            // RESULT_OK (-1) also falls to the else branch.
            if (resultCode >= RESULT_FIRST_USER) {
                Module section = SectionList.getSection(resultCode - RESULT_FIRST_USER); /* The result code is RESULT_FIRST_USER plus a section index.*/
                int index = SystemManager.getInstance().getViewSwitcher().getViewId(section.getType());
                SystemManager.getInstance().getNavigation().navigate(this, section.getUrl(), section.getName(), index);
            }
            else {
                SystemManager.getInstance().getNavigation().restoreLast(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
        // Closing an open drawer consumes the press.
        if (drawer != null && drawer.isOpened()) {
            drawer.animateClose();
            return;
        }

        // The default Back, which leaves the activity, runs only when the navigation module
        // reports that it restored nothing.
        if (!SystemManager.getInstance().getNavigation().restoreLast(this)) {
            super.onBackPressed();
        }
    }

    /*Sections will open up on this activity from a menu. Also will have refresh in the list*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every requested transition is replaced with none.
        super.overridePendingTransition(0, 0);
    }

    /**
     * Sections opens the drawer and refresh reloads the current page; unknown items return false
     * so other handlers may take them.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.mnu_sections:
                SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
                if (drawer != null) {
                    drawer.animateOpen();
                }
                break;
            case R.id.mnu_refresh:
                refreshFeed();
                break;
            default:
                retValue = false;
        }
        return retValue;
    }

    final void refreshFeed() {
        // Offline devices get an error dialog and no spinner.
        if (AdUtils.isOnline(this)) {
            showProgress();

            String url;
            String name;
            int view;
            // The refresh target is the current history entry, or the primary module when there is
            // no history yet.
            if (SystemManager.getInstance().getNavigation().getCurrentItem() != null) {
                url = SystemManager.getInstance().getNavigation().getCurrentItem().url;
                name = SystemManager.getInstance().getNavigation().getCurrentItem().label;
                view = SystemManager.getInstance().getNavigation().getCurrentItem().index;
            }
            else {
                Module module = SystemManager.getInstance().getConfig().getConfig().getPrimaryModule();
                url = module.getUrl();
                name = module.getName();
                view = ViewSwitcher.getViewId(module.getType());
            }

            // If the target's view id is R.id.albumview, the loader gets R.id.albumview and
            // message 10003; any other id, such as R.id.feedview, gets R.id.feedview and 10001.
            boolean album = view == R.id.albumview;
            FeedLoader callback = new FeedLoader(this, url, name, album ? R.id.albumview : R.id.feedview, album ? 10003 : 10001, 10007, false);
            FeedManager.getInstance().refreshFeed(this, url, callback);

            // The ad is re-shown after a refresh, with null in place of the content adder used in
            // onCreate.
            if (adView != null) {
                SystemManager.getInstance().getAds().showAd(adView, null);
            }
        }
        else {
            ErrorDialog.showErrorDialog(this, "No Internet Connection");
        }
    }

    /**
     * Shows the drawer's progress view and removes the refresh icon from layout.
     */
    private final void showProgress() {
        View refreshIndicator = findViewById(R.id.slider_refresh);
        View progress = findViewById(R.id.slider_progress);
        progress.setVisibility(android.view.View.VISIBLE);
        refreshIndicator.setVisibility(android.view.View.GONE);
    }
}
