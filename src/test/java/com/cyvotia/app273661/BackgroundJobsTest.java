/*
 * Tests of work the app does without user input. It covers fetching and keeping the live config,
 * the session ping and its retry, the session flag on d, network-state changes from broadcasts,
 * and the on-disk image cache and its index. It also covers how the script executor handles
 * attribute case. Each test launches the app through the harness, sets server answers with answer,
 * and counts requests recorded in requests. close ends an activity through its lifecycle callbacks
 * so the next launch is a fresh start.
 */
package com.cyvotia.app273661;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.d;
import com.cyvotia.app273661.activity.MainActivity;
import com.cyvotia.app273661.b.ScriptConfig;
import com.cyvotia.app273661.b.SqliteScriptExecutor;
import com.cyvotia.app273661.error.ErrorReporter;
import com.cyvotia.app273661.image.cache.ImageCache;
import com.cyvotia.app273661.image.cache.ImageCacheRef;
import com.cyvotia.app273661.lifecycle.NetworkState;
import com.cyvotia.app273661.listener.ResultListener;
import com.cyvotia.app273661.util.Md5Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/** Work the app does by itself: live config, session ping, analytics, network state, image cache on disk. */
public class BackgroundJobsTest extends AppTestCase {
    /**
     * Path only; the app adds a query, which count still matches because it compares prefixes.
     */
    private static final String CONFIG = "/app_manager/edit_app/mashup/get_app_config/";
    private static final String PING = "/analytics/log_application_download";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The kept copy of the live config in the app's files directory; tests age or delete it to
     * force a refetch.
     */
    private final File kept = new File(app.getFilesDir(), "config.json");

    /** Pauses, stops and destroys the activity as the system does when the user leaves the app. */
    private static void close(Activity activity) {
        // The callbacks are called directly and the controller is not told, so stopApp later
        // drives these activities again and relies on its catch.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    private long count(String path) {
        // Prefix match, so count(CONFIG) also counts the request sent with "?build=7", and
        // count(PING) counts pings with any query.
        return requests.stream().filter(r -> r.startsWith("GET " + path)).count();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titletext)).getText().toString();
    }

    private int sessionFiles() {
        // Counts files in the app's files directory whose names start with "session_"; unsent
        // pings are expected to remain as such files.
        return app.getFilesDir().list((dir, name) -> name.startsWith("session_")).length;
    }

    private File cacheFile(String name) {
        return new File(SystemManager.getInstance().getNetwork().getCacheDirProvider().getCacheDir(app), name);
    }

    @Test
    public void liveConfigReplacesBundledOneAndIsKeptForMaxLife() throws Exception {
        String live = new String(Files.readAllBytes(Paths.get("stubs/backend/data/config.json")), StandardCharsets.UTF_8);
        // Only the title string is changed, so the rest of the live config matches the data file
        // and the title alone shows which config is in use.
        answer(CONFIG, 200, live.replace("\"Cyvotia News\"", "\"Live News\""));
        MainActivity main = launch();
        assertEquals("Live News", title(main));
        assertEquals(1, count(CONFIG + "?build=7"));
        assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).contains("Live News"));
        close(main);

        // A second launch with a failing server still shows the live title and makes no new config
        // request, so a fresh kept copy is used without asking the server.
        answer(CONFIG, 500, "");
        assertEquals("Live News", title(launch()));
        assertEquals(1, count(CONFIG));
    }

    @Test
    public void failedOrBadLiveConfigFallsBackToBundledOne() throws Exception {
        String live = new String(Files.readAllBytes(Paths.get("stubs/backend/data/config.json")), StandardCharsets.UTF_8);
        answer(CONFIG, 200, live.replace("\"Cyvotia News\"", "\"Live News\""));
        close(launch());
        // Ages the kept copy to 61 minutes, which the test expects to be too old: the app asks
        // again and, given a 500, falls back to the bundled title.
        kept.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
        answer(CONFIG, 500, "");
        MainActivity main = launch();
        assertEquals("Cyvotia News", title(main));
        // Only requires at least one new request, so the exact number of attempts after a 500 is
        // not fixed by this test.
        assertTrue(count(CONFIG) > 1);
        close(main);

        answer(CONFIG, 200, live.replace("\"Cyvotia News\"", "\"Live News\""));
        long asked = count(CONFIG);
        main = launch();
        assertEquals("Live News", title(main));
        // A successful fetch after the fallback takes exactly one more request.
        assertEquals(asked + 1, count(CONFIG));
        close(main);

        kept.delete();
        // With no kept copy and a non-JSON body, the bundled title must show and nothing may be
        // written to the kept file.
        answer(CONFIG, 200, "<html>Service unavailable</html>");
        assertEquals("Cyvotia News", title(launch()));
        assertFalse(kept.exists());
    }

    @Test
    public void startPingsSessionApiAndDeletesSessionFileOn200() throws Exception {
        // Fixes the device id so the udid parameter of the ping is known in advance.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        answer(PING, 200, "");
        launch();
        waitFor(() -> count(PING) == 1 && sessionFiles() == 0);
        // The exact request line ends in a space, because serve records the empty body after it.
        // The k value is compared as given.
        assertTrue(requests.contains("GET " + PING + "?udid=356938035643809&app=42&build=7&k=7CC39364FE4EEA783C1AF1DE673B1CC1 "));
    }

    @Test
    public void unsentSessionIsKeptAndSentAgainAtNextStart() throws Exception {
        // A 500 answer must leave exactly one session file behind after the first ping.
        answer(PING, 500, "");
        MainActivity main = launch();
        waitFor(() -> count(PING) == 1);
        assertEquals(1, sessionFiles());
        close(main);

        answer(PING, 200, "");
        launch();
        // Three pings in total means the second start sends two, and afterwards no session file
        // remains.
        waitFor(() -> count(PING) == 3 && sessionFiles() == 0);
    }

    @Test
    public void analyticsSessionSpansStartToStopAndGetsErrorsWhileOpen() throws Exception {
        MainActivity main = launch();
        assertTrue(d.isSessionOpen());
        assertEquals("cyvotia-flurry-key", d.getSessionKey());
        ErrorReporter.reportException(new IllegalStateException("while open"));
        assertEquals("while open", d.getLastErrorMessage());

        close(main);
        assertFalse(d.isSessionOpen());
        // The assertion repeats the earlier message, so a report made after close must leave the
        // recorded message unchanged.
        ErrorReporter.reportException(new IllegalStateException("after stop"));
        assertEquals("while open", d.getLastErrorMessage());
    }

    @Test
    public void airplaneModeBroadcastStopsCacheFetchesUntilConnectedAgain() throws Exception {
        launch();
        // The setting is written before the broadcast is sent, so whatever handles the broadcast
        // reads the new value; on API 17 and up this is the Global table that
        // AdUtils.isAirplaneModeOn reads.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        waitFor(() -> SystemManager.getInstance().getNetworkState().getState() == NetworkState.AIRPLANE_MODE);
        String photo = HOST + "/images/photo1.png";
        // In airplane mode the load must return exactly this code and send no request for the
        // image.
        assertEquals(0x10001110, loadImage(photo));
        assertEquals(0, count("/images/photo1.png"));

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        // The connectivity broadcast, not the airplane broadcast, is what the test expects to
        // bring the state back to CONNECTED.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> SystemManager.getInstance().getNetworkState().getState() == NetworkState.CONNECTED);
        // Only the two bits the mask selects are checked: the lower one must be set and the higher
        // one clear. Exactly one request must reach the server.
        assertEquals(0x01000000, loadImage(photo) & 0x11000000);
        assertEquals(1, count("/images/photo1.png"));
    }

    /** Asks the image cache for a URL as the feed rows do, and returns the result code. */
    private int loadImage(String url) {
        // -1 marks "no result yet"; only onResult sets it, so a load that reports only through
        // onError makes waitFor time out.
        AtomicInteger result = new AtomicInteger(-1);
        SystemManager.getInstance().getImages().getImageCache().load(url, new ResultListener() {
            public void onStatus(String code) { }
            public void onError(Exception e, Integer taskId) { }
            public void onProgress(Object data, Integer taskId) { }
            public void onResult(Object data, Integer code) { result.set(code); }
        });
        waitFor(() -> result.get() != -1);
        return result.get();
    }

    private static boolean thumbnailShown(MainActivity main) {
        ListView list = main.findViewById(R.id.feedview);
        // Checks only the first child row, so the list must be laid out with at least one row
        // before this can be true.
        return list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void imageCacheIndexOutlivesRestartSoKnownThumbnailsAreNotDownloadedAgain() throws Exception {
        MainActivity main = launch();
        waitFor(() -> thumbnailShown(main));
        // Cache files are named by the MD5 of the full image URL, and the thumbnail sits beside
        // the image with a "_thumb" suffix.
        String name = Md5Utils.md5(HOST + "/images/thumb1.png");
        assertTrue(cacheFile(name).isFile() && cacheFile(name + "_thumb").isFile());
        File index = cacheFile("image.cache");
        close(main);
        assertTrue(index.isFile());

        MainActivity again = launch();
        waitFor(() -> thumbnailShown(again));
        // One request over both launches means the second launch found the thumbnail through the
        // saved index and did not download it again.
        assertEquals(1, count("/images/thumb1.png"));
        ImageCacheRef restored = (ImageCacheRef) SystemManager.getInstance().getImages().getImageCache().get(HOST + "/images/thumb1.png");
        // The restored entry's lastTimeLoadedFromProvider must not be "-1", so the load time
        // survives the restart.
        assertFalse("-1".equals(restored.toMap().get("lastTimeLoadedFromProvider")));
    }

    @Test
    public void expiredImagesAreReapedWithTheirFilesAndDamagedIndexIsPurged() throws Exception {
        MainActivity main = launch();
        ImageCache cache = SystemManager.getInstance().getImages().getImageCache();
        String photo = HOST + "/images/photo2.png";
        // The TTL is set before the load so the new entry gets the 1000 ms lifetime.
        cache.setDefaultTtl(1000);
        loadImage(photo);
        File file = cacheFile(Md5Utils.md5(photo));
        assertTrue(file.isFile());
        // A 50 ms reap cycle makes the expired entry go soon after its second runs out, well
        // within waitFor's ten seconds.
        cache.setReapCycle(50);
        waitFor(() -> !cache.keySet().contains(photo));
        assertFalse(file.exists() || new File(file + "_thumb").exists());

        File index = cacheFile("image.cache");
        close(main);
        // Overwrites the saved index with text that cannot be parsed; the next launch is expected
        // to delete the file and still show thumbnails.
        Files.write(index.toPath(), "damaged".getBytes(StandardCharsets.UTF_8));
        MainActivity again = launch();
        waitFor(() -> thumbnailShown(again));
        assertFalse(index.exists());
        assertEquals(1, count("/images/thumb1.png"));
    }

    @Test
    public void scriptSkipsStatementsWithAMisspeltDependencyAndRunsTheRest() throws Exception {
        // Each check ends with the closing tag, which closes the dependent statement it is
        // appended to. On the empty table, condition 'exists' gives false, which matches
        // result='false'.
        String check = "SELECT * FROM T WHERE a='x'</statement>";
        // Each check statement misspells one attribute by case. Only the one with mode='Select'
        // still lets its dependent run, while 'Bool' for type and 'Exists' for condition make
        // theirs be skipped; two statements run and T holds only the "mode" row.
        String xml = "<script><statement id='t' mode='update'>CREATE TABLE T (a TEXT)</statement>"
                + "<statement id='d1' dependent='true' mode='select' type='Bool' condition='exists' result='false'>" + check
                + "<statement id='s1' depends='d1' mode='update'>INSERT INTO T VALUES ('type')</statement>"
                + "<statement id='d2' dependent='true' mode='select' type='bool' condition='Exists' result='false'>" + check
                + "<statement id='s2' depends='d2' mode='update'>INSERT INTO T VALUES ('condition')</statement>"
                + "<statement id='d3' dependent='true' mode='Select' type='bool' condition='exists' result='false'>" + check
                + "<statement id='s3' depends='d3' mode='update'>INSERT INTO T VALUES ('mode')</statement></script>";
        SQLiteDatabase db = SQLiteDatabase.create(null);
        int ran = new SqliteScriptExecutor(db, "db_update.xml")
                .executeAll(ScriptConfig.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getStatements());
        assertEquals(2, ran);
        try (Cursor rows = db.rawQuery("SELECT a FROM T", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("mode", rows.getString(0));
            assertFalse(rows.moveToNext());
        }
    }
}
