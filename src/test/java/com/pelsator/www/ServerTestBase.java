package com.pelsator.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Application;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;
import unnamed.ApiUrls;
import unnamed.CacheHolder;
import unnamed.DataCacheManager;
import unnamed.DataRepository;
import unnamed.LoadDistrictsTask;
import unnamed.LoadSortKeysTask;
import unnamed.LoadCatalogTask;
import unnamed.StorageHelper;

/** Starts the server replacement on a free port of 127.0.0.1 and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port.
        server = ShopServer.start(0);
        // offline() swaps this same property and puts it back.
        System.setProperty("shop.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("shop.server");
    }

    /** The app's singletons keep their first Context; each test has a new Application. */
    @Before
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(ApiUrls.class, "instance", null);
        ReflectionHelpers.setStaticField(StorageHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DataRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(DataCacheManager.class, "instance", null);
        // a test's app is a new process: the once-a-run tasks may run again
        LoadCatalogTask.idle = true;
        LoadDistrictsTask.idle = true;
        LoadSortKeysTask.idle = true;
        CacheHolder.clear();
        // The server's data returns to its start state, so deals closed or copied in one test are
        // not seen in the next.
        serverGet("/test/reset");
    }

    /**
     * Lets the test's AsyncTasks end before the next test; their answers are dropped with this test's
     * looper, so a screen that asks again on each answer (the order lists page on every layout) stops.
     */
    @After
    public void endTasks() throws InterruptedException {
        CountDownLatch ended = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this runs after every task
        // queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        // After 30 s the test ends anyway; the result is not checked.
        ended.await(30, TimeUnit.SECONDS);
    }

    /** Signs in the way a user does: the start gets a token, then the login screen. */
    protected static void signIn(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartActivity.class).setup();
        // The login screen is opened only once the start screen has its token.
        waitUntil(() -> DataRepository.getInstance(app).getAuthToken() != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_username)).setText(user);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> CacheHolder.isLoggedIn(app));
        // the screens that the start and the login opened are not the test's
        shadowOf(app).clearNextStartedActivities();
    }

    /** Runs the main looper until the condition holds; AsyncTasks run on real threads meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten seconds, in nanoseconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling before each check delivers answers that were posted, so a condition already
            // met returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // This gives the background threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the steps while the device is offline: nothing listens on port 1 of this machine. */
    protected static void offline(Runnable steps) {
        System.setProperty("shop.server", "http://127.0.0.1:1");
        try {
            steps.run();
        } finally {
            // Restored in finally, so a failing step does not leave later tests offline.
            System.setProperty("shop.server", "http://127.0.0.1:" + server.port());
        }
    }

    /**
     * Runs the steps with the AsyncTasks that they start held back and returns those tasks unrun;
     * run them afterwards for a tap that lands before a load has ended.
     */
    protected static List<Runnable> tasksHeldDuring(Runnable steps) {
        List<Runnable> held = new ArrayList<>();
        // Tasks are collected instead of run; the caller decides when to run each.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            steps.run();
        } finally {
            // This is in finally so later tests are not left holding their tasks.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        return held;
    }

    /** Calls the server directly (its test-only /test/... routes) and returns the body. */
    protected static String serverGet(String pathAndQuery) {
        try {
            // pathAndQuery must start with "/".
            URL url = new URL("http://127.0.0.1:" + server.port() + pathAndQuery);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            // An error status makes getInputStream throw, which fails the test as an
            // AssertionError.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The page that a web view loaded, which must be on the server replacement, fetched as the view does. */
    protected static String webPage(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        String host = "http://127.0.0.1:" + server.port();
        assertTrue(url, url.startsWith(host + "/"));
        // Only the path and query are kept, since serverGet adds the host again.
        return serverGet(url.substring(host.length()));
    }

    /** Posts the page's form as a web view does: the typed fields (name=value&...), then its hidden ones. */
    protected static String submitForm(String page, String typed) throws Exception {
        // Only the first form's action is used, as a path on the server.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        StringBuilder body = new StringBuilder(typed);
        // Each tag must give name before value. Values are appended as they stand, not encoded, so
        // typed must already be encoded. For example, typed "u=a&p=b" with hidden token "x" posts
        // "u=a&p=b&token=x".
        Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (field.find()) {
            body.append('&').append(field.group(1)).append('=').append(field.group(2));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + action.group(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
