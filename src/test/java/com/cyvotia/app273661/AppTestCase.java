/*
 * Base for the app's Robolectric tests. Before each test it starts a loopback HTTP server on the
 * fixed port the app calls, and stops it afterwards. Each request is recorded as method, URI and
 * body. The answer is taken from a per-path override if one is set, otherwise the config file for
 * any app-manager path, otherwise the matching file under the data directory, and otherwise a 404.
 * Every activity starts through a controller kept in a list so that teardown can destroy them all.
 * waitFor drives the main looper, so tests can poll for the results of background work.
 */
package com.cyvotia.app273661;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;



import com.cyvotia.app273661.activity.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a local server on the port the bundled config names. The
 * server answers from the backend stand-in's data files unless a test gives a path its own answer,
 * and records every request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Base URL matching the server bound in startServer; tests build expected image and page URLs
     * from it.
     */
    protected static final String HOST = "http://127.0.0.1:18273";
    /**
     * Relative path, resolved against the working directory the tests run in.
     */
    private static final Path DATA = Paths.get("stubs/backend/data");

    /**
     * Per-path overrides keyed by the path without its query; each value is {Integer status,
     * String body}, as answer stores it.
     */
    protected final Map<String, Object[]> answers = new HashMap<>();
    /**
     * Written on the server's threads and read by the test thread, hence a copy-on-write list.
     * Entries keep arrival order.
     */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Concurrent set because serve removes entries on server threads while tests add them.
     */
    private final Set<String> cut = ConcurrentHashMap.newKeySet();
    /**
     * Filled by start so that stopApp can tear down every activity a test opened, including those
     * reached through next or launch.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Bind fails if the port is already taken, which is why AppStart overrides this method
        // when its backend is already listening.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18273), 0);
        // One context at the root sends every path to serve.
        server.createContext("/", this::serve);
        server.start();
    }

    @After
    public void stopApp() throws Exception {
        // Activities a test already closed through Instrumentation can throw when driven again;
        // the catch keeps the loop going so later controllers and the server still shut down.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        // The database and the manager state are saved only after every activity is destroyed, so
        // the save sees the final state.
        SystemManager.getInstance().getDatabase().save(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().save(RuntimeEnvironment.getApplication());
        if (server != null) {
            server.stop(0);
        }
    }

    /** Answers path (without query) with the given status and body instead of the data file. */
    protected void answer(String path, int status, String body) {
        answers.put(path, new Object[] {status, body});
    }

    /** Drops the connection halfway through the next answer for path. */
    protected void cutOnce(String path) {
        cut.add(path);
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        // getPath drops the query, so one override or cut covers every query string sent to that
        // path.
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        // The record format is "METHOD URI BODY", with the URI keeping its query. A request with
        // an empty body still ends in a space, and tests that match exact lines rely on that.
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8));
        // Precedence: a test's override, then the config file for app-manager paths, then a data
        // file, then 404.
        Object[] given = answers.get(path);
        // Dropping the leading slash keeps the resolve relative; for example, /feeds/news.rss maps
        // to feeds/news.rss under DATA.
        Path file = DATA.resolve(path.substring(1));
        byte[] out;
        int status;
        if (given != null) {
            status = (Integer) given[0];
            out = ((String) given[1]).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/app_manager/")) {
            status = 200;
            out = Files.readAllBytes(DATA.resolve("config.json"));
        } else if (Files.isRegularFile(file)) {
            status = 200;
            out = Files.readAllBytes(file);
        } else {
            status = 404;
            out = new byte[0];
        }
        // remove makes the cut one-shot: the next request to the same path gets a full answer.
        if (cut.remove(path)) {
            // Length 0 asks HttpServer for a chunked response, so the client cannot tell from the
            // headers that the body is short. Half the bytes are written, then the exception
            // aborts the exchange.
            exchange.sendResponseHeaders(status, 0);
            exchange.getResponseBody().write(out, 0, out.length / 2);
            exchange.getResponseBody().flush();
            throw new java.io.IOException("cut off");
        }
        // HttpServer treats -1 as "no body" and any other value as a fixed Content-Length, so an
        // empty answer is sent as -1 and not as 0, which would mean chunked.
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so a condition that becomes true on
        // the last pass still succeeds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task posted to the main looper, so callbacks from background
            // threads are delivered before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The sleep lets server and worker threads make progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts and shows the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, so the intent must be explicit; a
        // null component throws here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup so the controller is torn down in stopApp even if setup throws.
        controllers.add(controller);
        // setup drives create, start, resume and makes the activity visible, as the system does
        // for a shown activity.
        return controller.setup().get();
    }

    /** Starts the next activity the given one asked for, asserting its class. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so a second call will not return the same
        // request again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(intent);
    }

    /** Starts the app from the manifest's launcher activity and follows it to the main screen. */
    protected MainActivity launch() throws ClassNotFoundException {
        // The launcher is resolved from the manifest instead of named in code, so the tests follow
        // whatever entry activity the app declares.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Activity splash = start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // peek leaves the intent queued, so next can still consume it and check its class.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, MainActivity.class);
    }
}
