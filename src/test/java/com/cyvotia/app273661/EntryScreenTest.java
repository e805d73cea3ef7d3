/*
 * Tests of the entry page, WebViewActivity. They cover the HTML it builds, how it answers taps on
 * its own scheme buttons and on plain links, its share and link menu, and how it hands off to
 * YouTube, the map, video or the main screen. Each test may rewrite the served feed with feedWith,
 * opens a row of the first section with open, and reads what the page started from the Robolectric
 * shadows. canView registers a viewer for a URL, so tests control whether an external link can
 * open.
 */
package com.cyvotia.app273661;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app273661.activity.MainActivity;
import com.cyvotia.app273661.activity.MapViewActivity;
import com.cyvotia.app273661.activity.VideoViewActivityNew;
import com.cyvotia.app273661.activity.WebViewActivity;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EntryScreenTest extends AppTestCase {
    /**
     * Read from disk and served with edits by feedWith; without an override, the server serves
     * this same file unchanged.
     */
    private static final String FEED = "stubs/backend/data/feeds/news.rss";

    /** Launches the app and taps the given row of the first section, as a user would. */
    private WebViewActivity open(int row) throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        // Four rows is the count the test feed gives, so a feed edit that adds or drops an entry
        // makes this wait time out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // No row view is passed; the position doubles as the id.
        list.performItemClick(null, row, row);
        return next(main, WebViewActivity.class);
    }

    /** Serves the feed with one piece of text replaced. */
    private void feedWith(String from, String to) throws Exception {
        // String.replace changes every occurrence. If from is absent, the feed is served unchanged
        // and nothing signals it.
        answer("/feeds/news.rss", 200, new String(Files.readAllBytes(Paths.get(FEED)), "UTF-8").replace(from, to));
    }

    private static String html(WebViewActivity page) {
        // Reads the data of the last loadDataWithBaseURL call, so it sees only HTML the page built
        // itself, not pages loaded by URL.
        return shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
    }

    private static boolean tap(WebViewActivity page, String url) {
        WebView web = page.findViewById(R.id.feed_entry_webview);
        // Calls the page's WebViewClient directly; a true return means the page handled the URL
        // itself.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /**
     * Without a registered resolver, ACTION_VIEW for the URL resolves to nothing, and the page
     * must show its failure dialog.
     */
    private static void canView(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    private static String dialogText() {
        // String.valueOf turns a missing message into "null", so the assertion fails with a
        // message instead of an exception.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void entryPageShowsTheEntryWithStyleAndOnlyItsMediaButtons() throws Exception {
        // Serves the bundled asset config as the live one, so the styles checked below come from
        // the assets.
        answer("/app_manager/edit_app/mashup/get_app_config/", 200,
                new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), "UTF-8"));
        WebViewActivity page = open(0);
        String html = html(page);
        assertTrue(html, html.startsWith("<style>body {"));
        // Checks that the body style and then the header title style follow the page's base style.
        assertTrue(html, html.contains("<style>body{margin:8px}</style><style>#cyvotia-header-title {font-size:16pt;color:rgb(17,17,17)}"));
        assertTrue(html, html.contains("<p id='cyvotia-header-title'>Town library reopens</p><p id='cyvotia-header-author'>Alice Baker</p><p id='cyvotia-header-date'>"));
        assertTrue(html, html.contains("<a href=\"http://127.0.0.1:18273/pages/about.html\">about page</a>"));
        // Entry 0 has no audio, video or map, so none of the scheme buttons may appear.
        assertFalse(html, html.contains("playaudio://") || html.contains("playvideo://") || html.contains("showmap://"));
    }

    @Test
    public void youTubeEntryOpensOutsideAndThePageClosesOnReturn() throws Exception {
        // Pointing entry 0's link at YouTube makes the page hand it off at once instead of showing
        // the HTML.
        feedWith("<link>http://127.0.0.1:18273/pages/story1.html", "<link>http://www.youtube.com/watch?v=abc");
        canView("http://www.youtube.com/watch?v=abc");
        WebViewActivity page = open(0);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals("http://www.youtube.com/watch?v=abc", view.getDataString());
        // Returning any result from the external viewer must finish the page.
        shadowOf(page).receiveResult(view, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    /** A geocoder that answers each point with an address naming it. */
    @Implements(Geocoder.class)
    public static class PointGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.UK);
            address.setAddressLine(0, latitude + "," + longitude);
            address.setLocality("London");
            return Collections.nCopies(max, address);
        }
    }

    @Test
    @Config(shadows = PointGeocoder.class)
    public void mapOnlyEntryOpensTheMapCentredOnItsPoint() throws Exception {
        WebViewActivity page = open(3);
        Intent intent = shadowOf(page).peekNextStartedActivity();
        MapViewActivity map = next(page, MapViewActivity.class);
        MapView view = map.findViewById(R.id.feed_map_view);
        // The map works in microdegrees: 51.5 becomes 51500000, -0.12 becomes -120000, and each
        // span of 10000 is 0.01 degrees.
        assertEquals(51500000, view.getMapCenter().getLatitudeE6());
        assertEquals(-120000, view.getMapCenter().getLongitudeE6());
        assertEquals(10000, view.getLatitudeSpan());
        assertEquals(10000, view.getLongitudeSpan());
        // The first overlay's first marker must sit at the map centre and carry the entry title as
        // both title and snippet.
        OverlayItem marker = ((ItemizedOverlay<?>) view.getOverlays().get(0)).getItem(0);
        assertEquals(view.getMapCenter(), marker.getPoint());
        assertEquals("Market moves to the square", marker.getTitle());
        assertEquals("Market moves to the square", marker.getSnippet());

        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The query joins the geocoder's address line and locality with a space, giving
        // "51.5,-0.12 London".
        assertEquals("geo:0,0?q=51.5,-0.12 London", geo.getDataString());

        // A cancelled result from the map still finishes the entry page.
        shadowOf(page).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void menuSharesTheEntryAndOpensItsLink() throws Exception {
        // Replaces entry 0's guid with a non-link value; the shared text must still carry the
        // entry's link.
        feedWith("<guid>http://127.0.0.1:18273/pages/story1.html</guid>", "<guid isPermaLink=\"false\">urn:drive:notice-4</guid>");
        WebViewActivity page = open(0);
        shadowOf(page).clickMenuItem(R.id.mnu_share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share this story", send.getStringExtra(Intent.EXTRA_TITLE));
        // The text is the title, a newline, the link, a blank line, then the footer with the app
        // name.
        assertEquals("Town library reopens\nhttp://127.0.0.1:18273/pages/story1.html\n\nShared from Cyvotia News",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Town library reopens", send.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(page).clickMenuItem(R.id.mnu_link);
        // With no viewer registered, nothing starts and a dialog names the URL; after canView the
        // same menu item opens it.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("The link could not be opened: http://127.0.0.1:18273/pages/story1.html", dialogText());
        canView("http://127.0.0.1:18273/pages/story1.html");
        shadowOf(page).clickMenuItem(R.id.mnu_link);
        assertEquals("http://127.0.0.1:18273/pages/story1.html", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageButtonsAndLinksGoToVideoMapOrOutside() throws Exception {
        // Gives entry 2 a point and an e-mail address in its description, so the page must add a
        // map button and turn the address into a mailto link.
        feedWith("<description>Boats", "<georss:point>1.5 2.5</georss:point><description>Mail me@example.com. Boats");
        WebViewActivity page = open(2);
        String html = html(page);
        assertTrue(html, html.contains("<a href='playvideo://this-does-not-matter'"));
        assertTrue(html, html.contains("<a href='showmap://this-does-not-matter'"));
        assertFalse(html, html.contains("playaudio://"));
        assertTrue(html, html.contains("<a href=\"mailto:me@example.com\">me@example.com</a>"));

        assertTrue(tap(page, "playvideo://this-does-not-matter"));
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18273/media/clip.mp4", video.getStringExtra("url"));
        // Upper-case scheme and host must still open the map, with lat and long taken from the
        // georss point and the entry title as caption.
        assertTrue(tap(page, "SHOWMAP://x"));
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals("1.5", map.getStringExtra("lat"));
        assertEquals("2.5", map.getStringExtra("long"));
        assertEquals("Video: harbour festival", map.getStringExtra("caption"));
        canView(HOST + "/pages/about.html");
        assertTrue(tap(page, HOST + "/pages/about.html"));
        assertEquals(HOST + "/pages/about.html", shadowOf(page).getNextStartedActivity().getDataString());
        // Without "//" the map scheme is not matched; with no viewer for it, nothing starts and
        // the dialog has no URL, unlike the menu's message.
        assertTrue(tap(page, "showmap:x"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("The link could not be opened", dialogText());
    }

    @Test
    public void pageWithoutLinkOrEntryFallsBack() throws Exception {
        // Removes entry 0's link, so share and link must be disabled in the menu.
        feedWith("<link>http://127.0.0.1:18273/pages/story1.html</link>", "");
        WebViewActivity page = open(0);
        Menu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
        assertFalse(menu.findItem(R.id.mnu_link).isEnabled());

        // Back must start the main screen explicitly and finish the page.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // Copies the page's intent but swaps in an entry_url for a page with no data file; that
        // page must start the main screen and finish.
        WebViewActivity gone = start(new Intent(page.getIntent()).putExtra("entry_url", HOST + "/pages/gone.html"));
        assertEquals(MainActivity.class.getName(), shadowOf(gone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gone.isFinishing());
    }
}
