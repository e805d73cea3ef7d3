/*
 * Exercises the main screen end to end against backend replies that each test sets with answer: it
 * starts the app from its launcher activity or straight into MainActivity, then drives menus,
 * drawer taps and list clicks and polls the views with waitFor. The private helpers at the end
 * read state back out: which child of the content flipper is shown, how many items an adapter
 * holds, row text and icons, and the entity URLs stored in the app database. The main looper is
 * advanced explicitly by settle, so tests call it after any step that posts animations or UI work.
 */
package com.cyvotia.app273661;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app273661.activity.AlbumImageActivity;
import com.cyvotia.app273661.activity.BaseActivity;
import com.cyvotia.app273661.activity.MainActivity;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.messagepostage.MessagePostageActivity;
import com.cyvotia.app273661.phonegap.PhoneGapTabActivity;
import com.cyvotia.app273661.util.DateFormats;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The main screen: splash, feed and album sections, drawer, refresh, error views, Back, purge. */
public class MainScreenTest extends AppTestCase {
    /**
     * Request paths whose replies tests override and match against the recorded request lines.
     */
    private static final String CONFIG = "/app_manager/edit_app/mashup/get_app_config/";
    private static final String NEWS = "/feeds/news.rss";
    private static final String ALBUM = "/feeds/album.rss";

    @Test
    public void splashWaitsForFirstFeedAndMinimumTime() throws Exception {
        // The timings bracket the splash: it must stay at least one second after being started,
        // yet leave within five seconds of its creation once the news feed has been requested.
        long before = System.currentTimeMillis();
        Activity splash = startSplash();
        long created = System.currentTimeMillis();
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        // peekNextStartedActivity leaves the intent in place, so next can still take it below.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        long left = System.currentTimeMillis();

        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("GET " + NEWS)));
        assertTrue(left - before >= 1000);
        assertTrue(left - created < 5000);
        MainActivity main = next(splash, MainActivity.class);
        waitFor(() -> rows(main, R.id.feedview) == 4);
    }

    @Test
    public void splashLeavesOnceWhenItsTimeoutOvertakesTheFeedMessage() throws Exception {
        Activity splash = startSplash();
        long end = System.currentTimeMillis() + 10000;
        // Steps the main looper one task at a time, with real sleeps so background work can
        // progress, until the splash has posted message 10001, giving up after ten seconds.
        while (!((BaseActivity) splash).getHandler().hasMessages(10001) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(20);
        }
        // Sleeping past five and a half seconds and then idling lets both that pending message and
        // the splash's own timeout fall due in one pass.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so a null on the second call proves the
        // splash started only one activity.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashWithoutUrlGoesStraightToMain() throws Exception {
        noSplash();
        Activity splash = startSplash();

        // With splash_url removed from the config, the splash sets no content view and finishes at
        // once, handing straight over to MainActivity.
        assertNull(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    @Test
    public void feedRowsShowEntryFieldsIconsAndThumbnail() throws Exception {
        MainActivity main = launchWithoutSplash();
        ListView list = main.findViewById(R.id.feedview);
        View first = list.getChildAt(0);

        assertEquals("Town library reopens", text(first, R.id.entryTitle));
        assertEquals("The library is open again after six months of building work.", text(first, R.id.entryDescription));
        assertEquals("Alice Baker", text(first, R.id.authorName));
        assertTrue(text(first, R.id.pubDate).startsWith("04 Mar 2024"));
        // Rows 1 to 3 must each show exactly one media icon, audio, then video, then geo, written
        // in the icons helper's dash notation.
        assertEquals("a-- -v- --g", icons(list, 1) + " " + icons(list, 2) + " " + icons(list, 3));
        // The thumbnail appears after the row is drawn, so the test waits for the icon to turn
        // visible and re-reads the current child instead of reusing first.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.entryIcon)).getDrawable());
    }

    @Test
    public void albumGridOpensImageWithCaptionOrFailureView() throws Exception {
        // Only the second photo fails, so one test covers both outcomes of the image page: flipper
        // child 1 with image and caption, child 2 for a failed load.
        answer("/images/photo2.png", 404, "");
        MainActivity main = launchWithoutSplash();
        openSection(main, 1);
        AbsListView grid = main.findViewById(R.id.albumview);
        // The grid must both hold three items and be the flipper's current view before its first
        // cell is read.
        waitFor(() -> rows(main, R.id.albumview) == 3 && shown(main) == R.id.albumview);
        waitFor(() -> ((ImageView) grid.getChildAt(0)).getDrawable() != null);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AlbumImageActivity image = next(main, AlbumImageActivity.class);
        ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
        waitFor(() -> flipper.getDisplayedChild() == 1);
        assertEquals("Green", text(image.getWindow().getDecorView(), R.id.album_caption));
        assertNotNull(((ImageView) image.findViewById(R.id.album_image)).getDrawable());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ViewFlipper failed = next(main, AlbumImageActivity.class).findViewById(R.id.album_content_flipper);
        waitFor(() -> failed.getDisplayedChild() == 2);
    }

    @Test
    public void drawerOpensByMenuAndHandleAndOpensEachSectionType() throws Exception {
        MainActivity main = launchWithoutSplash();
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        // Tapping the handle text sends real touch events through the window, so the drawer opens
        // by its own handle handling rather than by a direct call.
        tap(main, main.findViewById(R.id.slider_text));
        assertTrue(drawer.isOpened());
        ListView sections = main.findViewById(R.id.section_list);
        for (int i = 0; i < 4; i++) {
            assertNotNull(((ImageView) sections.getChildAt(i).findViewById(R.id.sectionIcon)).getDrawable());
        }

        // Choosing a section closes the drawer; the menu item reopens it, and settle lets the
        // animation finish before isOpened is read.
        openSection(main, 1);
        assertFalse(drawer.isOpened());
        waitFor(() -> shown(main) == R.id.albumview);
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        settle();
        assertTrue(drawer.isOpened());
        openSection(main, 0);
        waitFor(() -> shown(main) == R.id.feedview);
        // Sections 2 and 3 leave the main screen: one starts MessagePostageActivity with its
        // module URI, the other starts PhoneGapTabActivity for a result with request code 9001 and
        // the section title.
        openSection(main, 2);
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(HOST + "/messages", message.getStringExtra("com.cyvotia.app273661.UiExtra.MODULE_URI"));
        openSection(main, 3);
        IntentForResult html = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhoneGapTabActivity.class.getName(), html.intent.getComponent().getClassName());
        assertEquals(9001, html.requestCode);
        assertEquals("About", html.intent.getStringExtra("section"));
    }

    @Test
    public void refreshByMenuAndIconShowsNewRowsOfTheCurrentSection() throws Exception {
        MainActivity main = launchWithoutSplash();
        // Each refresh gets a feed with its own prefix and item count, so the new row count shows
        // that the list was rebuilt from the newest reply.
        answer(NEWS, 200, rss("n", 2));
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // Checked before any wait: while the refresh runs, the drawer shows its progress spinner
        // in place of the refresh icon.
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.slider_refresh).getVisibility());
        waitFor(() -> rows(main, R.id.feedview) == 2);
        assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());

        answer(NEWS, 200, rss("m", 3));
        // The refresh icon in the handle refreshes as well, and the tap must not open the drawer.
        tap(main, main.findViewById(R.id.slider_refresh));
        waitFor(() -> rows(main, R.id.feedview) == 3);
        assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());

        answer(NEWS, 200, rss("c", 4));
        // Even with cutOnce applied to the news path, the menu refresh must still end with the
        // four rows of the new reply.
        cutOnce(NEWS);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        waitFor(() -> rows(main, R.id.feedview) == 4);

        // A refresh applies only to the section on screen: the album gets two new items while the
        // feed list keeps its four rows.
        openSection(main, 1);
        waitFor(() -> rows(main, R.id.albumview) == 3);
        answer(ALBUM, 200, rss("q", 2));
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        waitFor(() -> rows(main, R.id.albumview) == 2);
        assertEquals(R.id.albumview, shown(main));
        assertEquals(4, rows(main, R.id.feedview));
    }

    @Test
    public void atomAndRdfEntriesTakeTheirLinkAndZonedDate() throws Exception {
        // Every date below names the same instant, 18:00 at +02:00, 11:00 and half a second at
        // -05:00, and 16:00Z, so each row must print the short date of that one instant.
        String shown = DateFormats.shortDateFormat.format(new Date(1715097600000L));
        // An Atom entry gives its URL in the href of its link element, which must reach the stored
        // entity URLs.
        answer(NEWS, 200, "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>A</title><entry><title>a</title><id>urn:a</id>"
                + "<link href=\"" + HOST + "/a\"/><published>2024-05-07T18:00:00+02:00</published></entry></feed>");
        MainActivity main = launchWithoutSplash();
        assertEquals(shown, text(((ListView) main.findViewById(R.id.feedview)).getChildAt(0), R.id.pubDate));
        assertTrue(urls().contains(HOST + "/a"));

        // In the RDF feed only the first item has a link; the second must be stored under its
        // rdf:about value urn:s instead.
        answer(NEWS, 200, "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><title>R</title></channel>"
                + "<item rdf:about=\"urn:r\"><title>r</title><link>" + HOST + "/r</link><dc:date>2024-05-07T11:00:00.5-05:00</dc:date></item>"
                + "<item rdf:about=\"urn:s\"><title>s</title><dc:date>2024-05-07T16:00:00Z</dc:date></item></rdf:RDF>");
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        waitFor(() -> rows(main, R.id.feedview) == 2);
        ListView list = main.findViewById(R.id.feedview);
        assertEquals(shown + " " + shown, text(list.getChildAt(0), R.id.pubDate) + " " + text(list.getChildAt(1), R.id.pubDate));
        assertTrue(urls().containsAll(List.of(HOST + "/r", "urn:s")));
    }

    @Test
    public void refreshOfflineOrFailedShowsErrorDialog() throws Exception {
        MainActivity main = launchWithoutSplash();
        // The request count is kept to prove that a refresh while offline sends no request at all.
        int asked = requests.size();
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        offline();
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(asked, requests.size());

        // Restoring the saved network info brings the device back online; a 500 reply must then
        // end the refresh with the IO error message while the four old rows stay.
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        answer(NEWS, 500, "");
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        waitFor(() -> main.findViewById(R.id.slider_progress).getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.RESULT_FAIL_IO_ERROR), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(4, rows(main, R.id.feedview));
    }

    @Test
    public void errorViewsShowResultMessageOrNoConnection() throws Exception {
        // With the first feed answering 404, launch returns only after at least five seconds, and
        // the main screen then opens on the error view.
        answer(NEWS, 404, "");
        long before = System.currentTimeMillis();
        MainActivity main = launch();
        assertTrue(System.currentTimeMillis() - before >= 5000);
        waitFor(() -> shown(main) == R.id.errorview);
        assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), text(main.getWindow().getDecorView(), R.id.error_text));
        // The drawer handle text switches to the error heading as well.
        assertEquals("Aw Snap!", text(main.getWindow().getDecorView(), R.id.slider_text));

        // An HTML page served in place of a feed must be reported with the bad-feed message, not
        // an IO error.
        answer(ALBUM, 200, "<html><body>Not a feed</body></html>");
        openSection(main, 1);
        waitFor(() -> main.getString(R.string.RESULT_FAIL_BAD_FEED).equals(text(main.getWindow().getDecorView(), R.id.error_text)));
        assertEquals(R.id.errorview, shown(main));

        // Offline, reopening the feed section must show the no-connection text in the same error
        // view.
        offline();
        openSection(main, 0);
        waitFor(() -> "No Internet Connection".equals(text(main.getWindow().getDecorView(), R.id.error_text)));
        assertEquals(R.id.errorview, shown(main));
    }

    @Test
    public void backClosesDrawerThenWalksHistoryThenFinishes() throws Exception {
        MainActivity main = launchWithoutSplash();
        openSection(main, 1);
        waitFor(() -> shown(main) == R.id.albumview);
        // Section 2 starts another activity, so the album stays the last entry in the screen's
        // history.
        openSection(main, 2);
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        settle();
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        assertTrue(drawer.isOpened());

        // Back first only closes the open drawer, then steps from the album to the feed, and
        // finishes the activity only when no earlier section is left.
        main.onBackPressed();
        settle();
        assertFalse(drawer.isOpened());
        assertEquals(R.id.albumview, shown(main));
        main.onBackPressed();
        waitFor(() -> shown(main) == R.id.feedview);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void resultsArrivingAfterBackClosedTheAppAreDropped() throws Exception {
        ActivityController<MainActivity> main = startMain();
        answer(NEWS, 200, rss("n", 2));
        shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);
        // The real sleep gives the refreshed feed time to come back; a main looper that is not
        // idle then still holds work the screen has yet to run.
        Thread.sleep(1500);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // Back and destroy happen before settle runs that pending work, which must then be dropped
        // without throwing.
        closeByBack(main);
        settle();
    }

    @Test
    public void droppedEntriesBeyondMaxEntriesArePurgedAtStart() throws Exception {
        // The first reply stores 103 entities and the second adds one more, making 104; after a
        // relaunch the start-up purge must leave 101.
        answer(NEWS, 200, rss("old", 103));
        ActivityController<MainActivity> main = startMain();
        waitFor(() -> rows(main.get(), R.id.feedview) == 103);
        answer(NEWS, 200, rss("new", 1));
        shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);
        waitFor(() -> rows(main.get(), R.id.feedview) == 1);
        assertEquals(104, entities());
        closeByBack(main);

        int asked = requests.size();
        MainActivity again = launch();
        waitFor(() -> rows(again, R.id.feedview) == 1);
        waitFor(() -> entities() == 101);
        // The relaunch shows the single stored row without fetching the news feed, checked against
        // only the requests recorded since asked.
        assertFalse(requests.subList(asked, requests.size()).toString().contains(NEWS));
    }

    /** The main screen the splash opens, held by the test so that it can be closed as the system would. */
    private ActivityController<MainActivity> startMain() throws Exception {
        // Without a splash image the splash finishes at once, and its started intent is replayed
        // through a controller the test owns.
        noSplash();
        Intent intent = shadowOf(startSplash()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The wait asks only for a count above zero because callers answer the feed with their own
        // sizes.
        waitFor(() -> rows(main.get(), R.id.feedview) > 0);
        return main;
    }

    private static void closeByBack(ActivityController<MainActivity> main) {
        // Back must finish the activity; the controller then runs pause, stop and destroy as the
        // system would after a finish.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void offline() {
        // Clearing the active network info takes the device offline; callers that come back online
        // must have saved the old info first.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private void noSplash() throws Exception {
        // Drops the splash_url pair together with the comma before it, so a tail such as ,
        // "splash_url": "x" } becomes }; the pattern needs an earlier pair and a value without
        // commas or braces.
        answer(CONFIG, 200, Files.readString(Paths.get("stubs/backend/data/config.json"))
                .replaceAll(",\\s*\"splash_url\"[^,}]*", ""));
    }

    private MainActivity launchWithoutSplash() throws Exception {
        noSplash();
        MainActivity main = launch();
        waitFor(() -> rows(main, R.id.feedview) > 0 && shown(main) == R.id.feedview);
        return main;
    }

    private Activity startSplash() throws Exception {
        // Resolving the launcher intent through the package manager starts whichever activity the
        // manifest marks as launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    private static void openSection(MainActivity main, int position) {
        ListView sections = main.findViewById(R.id.section_list);
        // The child view, position and id are passed as a real click would give them; settle then
        // runs the UI work the click posts.
        sections.performItemClick(sections.getChildAt(position), position, position);
        settle();
    }

    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        // The touch lands at the centre of the view in screen coordinates and is dispatched from
        // the decor view, so parents such as the drawer see it as they would a finger.
        view.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        settle();
    }

    private static void settle() {
        // Moves the main looper's clock one second ahead and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int shown(MainActivity main) {
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    private static int rows(MainActivity main, int id) {
        AbsListView list = main.findViewById(id);
        // Gives -1 while no adapter is set, so a waitFor on any count keeps polling instead of
        // failing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The audio, video and geo icons of a row as "avg", a dash for each hidden one. */
    private static String icons(ListView list, int position) {
        // A fresh row view is built with nothing to recycle, so the position need not be on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        int[] ids = {R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // Index i contributes the i-th letter of avg or a dash; a row with only the video icon
            // visible gives -v-.
            out.append(row.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "avg".charAt(i) : '-');
        }
        return out.toString();
    }

    private static int entities() {
        return urls().size();
    }

    private static List<String> urls() {
        try {
            // Reads every stored Entity through its DAO; a SQLException becomes an AssertionError
            // so the test fails with it.
            return SystemManager.getInstance().getDatabase().getDbHelper().getDao(Entity.class).queryForAll()
                    .stream().map(Entity::getUrl).collect(Collectors.toList());
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    private static String rss(String prefix, int items) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>T</title><link>"
                + HOST + "/</link>");
        for (int i = 0; i < items; i++) {
            // Item i gets the title prefix plus i and a guid of HOST slash prefix plus i, so
            // rss("n", 2) yields n0 and n1 and a new prefix always means new entries; all items
            // share one pubDate.
            out.append("<item><title>").append(prefix).append(i).append("</title><description>d</description><guid>").append(HOST).append('/')
                    .append(prefix).append(i).append("</guid><pubDate>Mon, 04 Mar 2024 09:30:00 GMT</pubDate></item>");
        }
        return out.append("</channel></rss>").toString();
    }
}
