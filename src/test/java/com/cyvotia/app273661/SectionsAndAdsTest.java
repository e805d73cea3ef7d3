/*
 * Drives MainActivity through its section list and ad area against canned HTTP answers, checking
 * the message form, the HTML section and each ad type. Each test registers its answers first
 * (liveConfig rewrites the served config text), then calls launchLoaded, opens a section by list
 * position and takes the started activity from next. The message tests go through send, then
 * resultDialog waits for the alert that follows the progress dialog. ShadowLocalActivityManager,
 * applied to every test by @Config, lets the HTML section's activity group build embedded
 * activities that can then be looked up by id.
 */
package com.cyvotia.app273661;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app273661.activity.MainActivity;
import com.cyvotia.app273661.activity.WebViewActivity;
import com.cyvotia.app273661.messagepostage.MessagePostageActivity;
import com.cyvotia.app273661.phonegap.PhoneGapActivity;
import com.cyvotia.app273661.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app273661.phonegap.PhoneGapTabActivity;
import com.cyvotia.app273661.ui.ViewHolder;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

@Config(shadows = SectionsAndAdsTest.ShadowLocalActivityManager.class)
public class SectionsAndAdsTest extends AppTestCase {
    private static final String LIVE_CONFIG = "/app_manager/edit_app/mashup/get_app_config/";

    /** Robolectric cannot launch embedded activities; this runs each one as a plain activity and hands back its window. */
    @Implements(LocalActivityManager.class)
    public static class ShadowLocalActivityManager {
        /**
         * Keyed by the id given to startActivity: a second start under the same id replaces the
         * first, and an id never started gives null from getActivity.
         */
        private final Map<String, Activity> activities = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // The intent must name an explicit component. The class is loaded by that name, so a
            // missing class throws ClassNotFoundException, and a class that is not an Activity
            // fails in asSubclass.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activities.put(id, Robolectric.buildActivity(type, intent).create().start().resume().get());
            return activities.get(id).getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return activities.get(id);
        }
    }

    /** Launches and waits for the first section's rows and thumbnail, so no load outlives the test. */
    private MainActivity launchLoaded() throws Exception {
        MainActivity main = launch();
        ListView feed = main.findViewById(R.id.feedview);
        // The cast assumes every feed row carries a ViewHolder tag. The wait ends only once the
        // first row exists and its thumbnail is visible.
        waitFor(() -> feed.getChildCount() > 0 && ((ViewHolder) feed.getChildAt(0).getTag()).imageView.getVisibility() == View.VISIBLE);
        return main;
    }

    private static void openSection(Activity activity, int position) {
        ((ListView) activity.findViewById(R.id.section_list)).performItemClick(null, position, position);
    }

    private static AlertDialog resultDialog() {
        // ProgressDialog is itself an AlertDialog, so the second check skips the progress dialog
        // shown while a message is sent.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String caption(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private void liveConfig(String from, String to) throws Exception {
        // Resolved against the working directory, so these tests must run from the project root.
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/data/config.json")), "UTF-8");
        // Plain text replacement of every occurrence. If from does not appear, the config is
        // served unchanged.
        answer(LIVE_CONFIG, 200, json.replace(from, to));
    }

    private static View adIn(Activity activity, int marker) {
        LinearLayout layout = activity.findViewById(marker);
        // Gives the ad only when the marker layout is visible and holds exactly one child. A
        // hidden layout, an empty one or one with several children gives null, which the no-ad
        // tests rely on.
        return layout.getVisibility() == View.VISIBLE && layout.getChildCount() == 1 ? layout.getChildAt(0) : null;
    }

    private MessagePostageActivity send(MainActivity main, String text) throws Exception {
        // Position 2 must open the message page, since next is asked for a MessagePostageActivity.
        openSection(main, 2);
        MessagePostageActivity page = next(main, MessagePostageActivity.class);
        ((TextView) page.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
        page.findViewById(R.id.message_postage_activity_submission_button).performClick();
        return page;
    }

    @Test
    public void messageSectionPostsTheFormAndReportsSuccess() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("device-7");
        answer("/messages", 200, "OK");
        MessagePostageActivity page = send(launchLoaded(), "Hello there");

        // Checked right after the click with no wait: the progress dialog must already be showing
        // while the post is in flight.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog result = resultDialog();
        assertEquals(page.getString(R.string.message_postage_activity_success_dialog_caption), caption(result));
        // The whole body is matched as one string, so field order and form encoding both count.
        // For example, the space in "Hello there" must be sent as +.
        assertTrue(requests.contains("POST /messages message=Hello+there&application_name=Cyvotia+News&application_id=42&device_id=device-7"));
        result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !result.isShowing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void messageIgnoresBlankTextAndReportsAnswersOtherThan2xxAsFailure() throws Exception {
        answer("/messages", 500, "");
        // Text of only spaces and a newline counts as blank. Nothing is posted and no dialog
        // appears, not even the progress one.
        MessagePostageActivity page = send(launchLoaded(), "  \n ");
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) page.findViewById(R.id.message_postage_activity_text_editor)).setText("Hi");
        page.findViewById(R.id.message_postage_activity_submission_button).performClick();
        AlertDialog result = resultDialog();
        assertEquals(page.getString(R.string.message_postage_activity_fail_dialog_caption), caption(result));
        // Exactly one post, so the blank submit above sent nothing.
        assertEquals(1, requests.stream().filter(r -> r.startsWith("POST /messages")).count());
        result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> !result.isShowing());
    }

    @Test
    public void messageWithNoAnswerReportsFailure() throws Exception {
        // Moves the message endpoint in the served config from port 18273 to port 9, off the
        // answered path. The test expects the failure caption as a result.
        liveConfig("127.0.0.1:18273/messages", "127.0.0.1:9/messages");
        MessagePostageActivity page = send(launchLoaded(), "Hi");
        assertEquals(page.getString(R.string.message_postage_activity_fail_dialog_caption), caption(resultDialog()));
    }

    @Test
    public void htmlSectionShowsItsPageAndAdAndReturnsTheChosenSection() throws Exception {
        MainActivity main = launchLoaded();
        openSection(main, 3);
        IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        PhoneGapTabActivity tab = next(main, PhoneGapTabActivity.class);

        assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
        assertTrue(adIn(tab, R.id.ad_marker) instanceof ImageView);
        // The group is started from the intent of the tab host's current tab. Its
        // LocalActivityManager goes through ShadowLocalActivityManager, so the embedded page is
        // found under the id PhoneGapActivity.
        PhoneGapActivityGroup group = start(shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        PhoneGapActivity page = (PhoneGapActivity) group.getLocalActivityManager().getActivity("PhoneGapActivity");
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(HOST + "/pages/about.html", shadowOf(web).getLastLoadedUrl());

        // Picking another section inside the HTML section finishes the tab with a result code
        // instead of opening that section there.
        openSection(tab, 2);
        assertTrue(tab.isFinishing());
        // The result is handed back to main by hand. Main then opens the chosen message section,
        // whose module URI extra is checked next.
        shadowOf(main).receiveResult(request.intent, shadowOf(tab).getResultCode(), null);
        assertEquals(HOST + "/messages", next(main, MessagePostageActivity.class).getIntent().getStringExtra("com.cyvotia.app273661.UiExtra.MODULE_URI"));
    }

    @Test
    public void backFromTheHtmlSectionRestoresTheEntryBeforeIt() throws Exception {
        MainActivity main = launchLoaded();
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        openSection(main, 3);
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        PhoneGapTabActivity tab = next(main, PhoneGapTabActivity.class);

        // Back also finishes the tab with a result, which main must receive before it flips back
        // to the feed and its News entry.
        tab.onBackPressed();
        assertTrue(tab.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(tab).getResultCode(), null);
        waitFor(() -> flipper.getCurrentView().getId() == R.id.feedview);
        assertEquals("News", SystemManager.getInstance().getNavigation().getCurrentItem().label);
        main.onBackPressed();
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void debugAdShowsTheBannerOnMainAndEntryPages() throws Exception {
        MainActivity main = launchLoaded();
        ListView feed = main.findViewById(R.id.feedview);
        assertTrue(adIn(main, R.id.ad_marker) instanceof ImageView);

        feed.performItemClick(null, 0, 0);
        WebViewActivity entry = next(main, WebViewActivity.class);
        assertTrue(adIn(entry, R.id.web_ad_marker) instanceof ImageView);
    }

    @Test
    public void customAdShowsTheTagPageOnceLoaded() throws Exception {
        // The search text must match config.json exactly, spacing included, or nothing is replaced
        // and the debug ad remains.
        liveConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"custom\"");
        MainActivity main = launchLoaded();
        assertNull(adIn(main, R.id.ad_marker));

        // Read by reflection from the private field adView, so renaming that field breaks this
        // test.
        WebView ad = ReflectionHelpers.getField(main, "adView");
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // The shadow WebView only records the URL, so the page-finished callback is fired by hand.
        // After it, the WebView must be the marker's only child.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        assertEquals(ad, adIn(main, R.id.ad_marker));
    }

    @Test
    public void millennialAdShowsTheConfiguredIdAndASectionTapAsksForANewAd() throws Exception {
        liveConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"millennial\"");
        MainActivity main = launchLoaded();
        // Any other view in the marker fails the cast, and a null from adIn throws on getApid.
        MMAdView ad = (MMAdView) adIn(main, R.id.ad_marker);
        assertEquals("cyvotia-apid", ad.getApid());

        // Compared by identity after a section tap. callForAd removes the old child and adds a new
        // placeholder, so a different object means a new ad was asked for.
        View shown = ad.getChildAt(0);
        openSection(main, 2);
        assertTrue(shown != ad.getChildAt(0));
    }

    @Test
    public void emptyAdTypeShowsNoAd() throws Exception {
        liveConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"\"");
        MainActivity main = launchLoaded();
        assertNull(adIn(main, R.id.ad_marker));
        openSection(main, 3);
        assertNull(adIn(next(main, PhoneGapTabActivity.class), R.id.ad_marker));
    }
}
