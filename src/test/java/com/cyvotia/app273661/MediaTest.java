package com.cyvotia.app273661;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app273661.activity.FeedLaunchActivity;
import com.cyvotia.app273661.activity.MainActivity;
import com.cyvotia.app273661.activity.VideoViewActivityNew;
import com.cyvotia.app273661.activity.WebViewActivity;
import com.cyvotia.app273661.media.audio.AudioService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Installs the shadow below for every VideoView in these tests so that they report a buffer share
 * the test chooses.
 */
@Config(shadows = MediaTest.BufferingVideoView.class)
public class MediaTest extends AppTestCase {
    /**
     * The data source under which the track's duration and, in one test, an IOException are
     * registered.
     */
    private static final String TRACK = HOST + "/media/track.mp3";
    private Application app;
    private AudioService service;
    /**
     * The last MediaPlayer created, set by the create listener; assertSame on it shows whether
     * playback made a new player.
     */
    private MediaPlayer player;

    /** The buffered share a VideoView reports, which the platform's shadow leaves at 0. */
    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        static volatile int buffered;

        @Implementation
        protected int getBufferPercentage() {
            return buffered;
        }
    }

    /** The system creates the audio service on the first bind; the track is a minute long. */
    @Before
    public void bindableService() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(AudioService.class);
        // Every bindService for AudioService now receives this service's binder, so the page and
        // the test talk to one instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        // The MediaInfo gives a 60000 ms duration and a 100 ms preparation delay, which is why
        // playing idles 200 ms before the player counts as playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TRACK)), new MediaInfo(60000, 100));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        BufferingVideoView.buffered = 0;
    }

    /** Opens a row's entry page, keeping its controller so that the test can close it. */
    private ActivityController<WebViewActivity> open(int row) throws Exception {
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // A null view suffices; the position and id choose the row.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the started intent leaves the test a controller with which to drive the
        // page's lifecycle.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static void tap(Activity page, String url) {
        WebView web = page.findViewById(R.id.feed_entry_webview);
        // Calls the page's WebViewClient directly, as a link click inside the loaded HTML would
        // reach it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int icon(Activity activity, int id) {
        // The resource id the drawable was created from, so play and pause icons compare by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        // The notification is looked up with R.string.audio_service_started as its id; null means
        // none is showing.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.audio_service_started);
    }

    /** Plays the page's track from its audio button. */
    private WebViewActivity playing(ActivityController<WebViewActivity> controller) {
        WebViewActivity page = controller.get();
        tap(page, "playaudio://this-does-not-matter");
        run(200);
        return page;
    }

    @Test
    public void audioBarPlaysPausesSeeksWithinTheBufferAndCloses() throws Exception {
        ActivityController<WebViewActivity> controller = open(1);
        // Opening the page already starts AudioService, before any audio is asked for.
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        WebViewActivity page = controller.get();
        tap(page, "playaudio://this-does-not-matter");
        assertTrue(shown(page, R.id.audio_player));
        // The spinner shows during the 100 ms prepare delay and is gone once run has passed it.
        assertTrue(shown(page, R.id.audiobar_spinner));
        run(200);
        assertTrue(player.isPlaying());
        assertTrue(shown(page, R.id.audiobar_pause));
        assertFalse(shown(page, R.id.audiobar_spinner));
        Notification note = notification();
        assertEquals("Playing audio", String.valueOf(note.tickerText));
        assertEquals("Podcast: the week in review", String.valueOf(shadowOf(note).getContentTitle()));
        assertEquals("Touch to return to the story", String.valueOf(shadowOf(note).getContentText()));

        page.findViewById(R.id.audiobar_pause).performClick();
        run(10);
        assertFalse(player.isPlaying());
        // Pausing removes the notification, and play starts the same player again.
        assertNull(notification());
        assertTrue(shown(page, R.id.audiobar_play));
        page.findViewById(R.id.audiobar_play).performClick();
        run(10);
        assertTrue(player.isPlaying());

        // A 40% buffering update shows as 400 on the secondary progress, the percentage times ten.
        service.onBufferingUpdate(player, 40);
        run(10);
        SeekBar seekBar = page.findViewById(R.id.audiobar_progress);
        assertEquals(400, seekBar.getSecondaryProgress());
        // Dragging to 900 goes past the 400 buffered, so the seek stops at the buffer: 40% of the
        // 60000 ms track is the 24000 ms the player must reach, give or take 100.
        seekBar.setProgress(900);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        run(10);
        assertEquals(24000, player.getCurrentPosition(), 100);

        page.findViewById(R.id.audiobar_close).performClick();
        // After close, a second of looper time passes before the bar must be hidden.
        run(1000);
        assertFalse(shown(page, R.id.audio_player));
        controller.pause().stop().destroy();
    }

    @Test
    public void endAndErrorsOfTheStreamReachTheBar() throws Exception {
        WebViewActivity page = playing(open(1));
        // Idling a full minute plays the track to its end, after which the bar offers play again.
        run(60000);
        assertFalse(player.isPlaying());
        assertTrue(shown(page, R.id.audiobar_play));
        assertFalse(shown(page, R.id.audiobar_pause));

        // From here on, setting this data source throws, so a new play request must clear the
        // spinner and show the audio error dialog.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(TRACK)), new IOException("unreachable"));
        tap(page, "playaudio://this-does-not-matter");
        run(10);
        assertFalse(shown(page, R.id.audiobar_spinner));
        assertEquals("The audio could not be played.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void leavingThePageStopsAnIdleServiceAndLeavesAPlayingOne() throws Exception {
        ActivityController<WebViewActivity> idle = open(1);
        // A page that never played stops the service when it is destroyed.
        idle.pause().stop().destroy();
        assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ActivityController<WebViewActivity> controller = open(1);
        playing(controller);
        // While audio plays, destroying the page stops neither the service nor the player, yet it
        // still unbinds.
        controller.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(player.isPlaying());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void notificationLeadsBackIntoThePlayingEntry() throws Exception {
        ActivityController<WebViewActivity> controller = open(1);
        playing(controller);
        controller.pause().stop().destroy();

        // The notification's PendingIntent opens FeedLaunchActivity, which must forward to the
        // entry page and finish itself.
        Intent intent = shadowOf(notification().contentIntent).getSavedIntent();
        FeedLaunchActivity launcher = start(intent);
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        WebViewActivity page = next(launcher, WebViewActivity.class);
        assertTrue(launcher.isFinishing());
        run(10);
        // The reopened page must load the playing entry's HTML and show the bar in its playing
        // state.
        String html = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Podcast: the week in review"));
        assertTrue(shown(page, R.id.audio_player));
        assertTrue(shown(page, R.id.audiobar_pause));
        MediaPlayer before = player;
        // Play on the reopened page must keep the same player rather than create another.
        tap(page, "playaudio://this-does-not-matter");
        run(10);
        assertSame(before, player);
        assertTrue(player.isPlaying());
    }

    @Test
    public void videoOnAnAudioEntryPausesTheAudioWhichThePageThenPlaysOn() throws Exception {
        String feed = new String(Files.readAllBytes(Paths.get("stubs/backend/data/feeds/news.rss")), "UTF-8");
        // Each element ending in length="10"/> in the stub feed gets a video enclosure after it,
        // so the audio entry also offers a video.
        answer("/feeds/news.rss", 200, feed.replace("length=\"10\"/>", "length=\"10\"/><enclosure url=\"" + HOST + "/media/clip.mp4\" type=\"video/mp4\" length=\"24\"/>"));
        WebViewActivity page = playing(open(1));
        tap(page, "playvideo://this-does-not-matter");
        // Setting up and tearing down the video page alone must leave the audio paused.
        Robolectric.buildActivity(VideoViewActivityNew.class, shadowOf(page).getNextStartedActivity()).setup().pause().stop().destroy();
        run(10);
        assertFalse(player.isPlaying());
        assertTrue(shown(page, R.id.audiobar_play));

        page.findViewById(R.id.audiobar_play).performClick();
        run(10);
        assertTrue(player.isPlaying());
        assertTrue(shown(page, R.id.audiobar_pause));
        // Resuming from the bar posts the notification again, still leading to FeedLaunchActivity.
        assertEquals("Podcast: the week in review", String.valueOf(shadowOf(notification()).getContentTitle()));
        assertEquals(FeedLaunchActivity.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void videoBuffersStartsAndAnswersItsControls() throws Exception {
        // Row 2's entry carries the video clip.
        WebViewActivity page = open(2).get();
        tap(page, "playvideo://this-does-not-matter");
        VideoViewActivityNew video = next(page, VideoViewActivityNew.class);
        VideoView view = video.findViewById(R.id.video_surface);
        BufferingVideoView shadow = (BufferingVideoView) shadowOf(view);
        assertEquals(HOST + "/media/clip.mp4", shadow.getVideoURIString());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", String.valueOf(shadowOf(loading).getMessage()));

        // The surface reports 20000 ms; with 5 buffered the dialog must read 50% and the video
        // stay paused, while 30 lets it start and dismisses the dialog.
        shadow.setDuration(20000);
        BufferingVideoView.buffered = 5;
        shadow.getOnPreparedListener().onPrepared(null);
        waitFor(() -> "Buffering... 50%".equals(String.valueOf(shadowOf(loading).getMessage())));
        assertFalse(view.isPlaying());
        BufferingVideoView.buffered = 30;
        waitFor(view::isPlaying);
        assertFalse(loading.isShowing());
        assertEquals(R.drawable.pause_icon, icon(video, R.id.btn_video_play));
        SeekBar seekBar = video.findViewById(R.id.video_progress);
        BufferingVideoView.buffered = 60;
        // At 60 buffered the seek bar's secondary progress reads 600, again the percentage times
        // ten.
        waitFor(() -> seekBar.getSecondaryProgress() == 600);
        run(0);
        // Once playing, the dialog text is not updated any more, so it keeps the 50% reading.
        assertEquals("Buffering... 50%", String.valueOf(shadowOf(loading).getMessage()));

        video.findViewById(R.id.btn_video_play).performClick();
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.play_icon, icon(video, R.id.btn_video_play));
        video.findViewById(R.id.btn_video_play).performClick();
        assertTrue(view.isPlaying());

        // 250 is a quarter of the 1000 that 100% maps to, so the video seeks to a quarter of 20000
        // ms, 5000.
        seekBar.setProgress(250);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(5000, view.getCurrentPosition());

        // While playing, controls and navigation hide on their own; a touch on the surface brings
        // the controls back within 500 ms.
        waitFor(() -> !shown(video, R.id.video_controls));
        assertFalse(shown(video, R.id.video_navigation));
        video.findViewById(R.id.btn_video_play).performClick();
        assertTrue(view.isPlaying());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        run(500);
        assertTrue(shown(video, R.id.video_controls));

        // Completion rewinds to 0 and puts the play icon back.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(0, view.getCurrentPosition());
        assertEquals(R.drawable.play_icon, icon(video, R.id.btn_video_play));

        // onError must return true, marking the error handled, and show the video error dialog.
        assertTrue(shadow.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals("The video could not be played.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
