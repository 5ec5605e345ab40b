/*
 * Tests of the two content providers, reached only through the app's content resolver. The tests
 * start each provider by querying its authority when they need it first. GET caching is checked
 * with substring queries on the cache URI. The request relay is checked against a local HTTP
 * server that records what arrives. The download relay is fed by a small downloads provider whose
 * single row the test swaps before each change notification. The crash logger is checked by
 * installing a recording handler underneath it.
 */
package com.evnoto.fortune_app.app.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.activity.AccountDetailActivity;
import com.evnoto.fortune_app.activity.MainActivity;
import com.evnoto.fortune_app.app.http.Constant;
import com.evnoto.fortune_app.app.http.DownLoadListener;
import com.evnoto.fortune_app.app.utils.DownLoadUtil;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app's two providers: the GET reply cache with the download relay, and the crash/lifecycle logger. */
public class ProvidersTest extends AppTestBase {

    /** Robolectric makes a declared provider on first use of its authority; a device makes it at process start. */
    private void startProvider(String authority) {
        // The query runs only for its side effect of creating the provider; the returned cursor is
        // never read.
        app.getContentResolver().query(Uri.parse("content://" + authority), null, null, null, null);
    }

    /**
     * Projects the uri and response columns and filters with a LIKE substring match on the stored
     * address. The caller must close the cursor.
     */
    private Cursor cached(String like) {
        return app.getContentResolver().query(MoudleProvider.CacheUri, new String[]{"uri", "response"},
                "uri LIKE ?", new String[]{"%" + like + "%"}, null);
    }

    /**
     * try-with-resources closes the cursor even when it is only counted.
     */
    private int count(String like) {
        try (Cursor c = cached(like)) {
            return c.getCount();
        }
    }

    @Test
    public void everyGetReplyIsCachedOncePerAddressAndCanBeQueried() throws Exception {
        JsonObject me = loginNewUser();
        int id = me.getAsJsonObject("data").get("id").getAsInt();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the main screen issues the invite-code and invite-bonus GETs. waitUntil polls
        // because the rows appear only once those requests complete.
        waitUntil(() -> count("get_invited_code") == 1 && count("get_invited_bonus") == 1);
        try (Cursor c = cached("get_invited_code")) {
            c.moveToFirst();
            // The stored key is the full request address, query string included: base URL +
            // get_invited_code?account_id=<id>.
            assertEquals(server.baseUrl() + "get_invited_code?account_id=" + id, c.getString(0));
            assertTrue(c.getString(1).contains("\"invited_code\""));
        }
        // The step sync address, which the tests send with post, gets no row after the main screen
        // loads.
        assertEquals(0, count("step_count/sync"));

        Robolectric.buildActivity(AccountDetailActivity.class).setup();
        waitUntil(() -> count("get_incomes") == 1);
        // Signing in changes the incomes reply. After a second account-detail load there is still
        // exactly one get_incomes row, and it now holds sign_bonus, so a repeated GET replaces its
        // row instead of adding one.
        post("sign_in", "", me.get("api_token").getAsString());
        Robolectric.buildActivity(AccountDetailActivity.class).setup();
        waitUntil(() -> {
            try (Cursor c = cached("get_incomes")) {
                return c.getCount() == 1 && c.moveToFirst() && c.getString(1).contains("sign_bonus");
            }
        });

        // A sort order orders the rows.
        try (Cursor c = app.getContentResolver().query(MoudleProvider.CacheUri, new String[]{"uri"}, null, null, "uri DESC")) {
            List<String> uris = new ArrayList<>();
            while (c.moveToNext()) {
                uris.add(c.getString(0));
            }
            List<String> sorted = new ArrayList<>(uris);
            sorted.sort(Collections.reverseOrder());
            // At least two rows are required, so the ordering check compares something real.
            assertTrue(uris.size() > 1);
            assertEquals(sorted, uris);
        }
    }

    @Test
    public void httpCallsGoOutWithTheAskedMethodAndNotifyTheirObserver() throws Exception {
        startProvider(MoudleProvider.Authority);
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port. The handler records the method, the path and
        // whether a headerParams header arrived, then replies 200 with no body (length −1).
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        recorder.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().containsKey("headerParams"));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        recorder.start();
        List<String> notified = new ArrayList<>();
        // The observer watches the answer URI with descendants included, so both /answer/get and
        // /answer/post notifications reach it. It records the path and the name query parameter.
        app.getContentResolver().registerContentObserver(Uri.parse("content://com.evnoto/answer"), true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        notified.add(uri.getPath() + " " + uri.getQueryParameter("name"));
                    }
                });
        try {
            String url = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
            Bundle get = new Bundle();
            get.putString("observerUri", "content://com.evnoto/answer/get");
            Bundle params = new Bundle();
            params.putString("name", "张三");
            // The header bundle's entries come back as query parameters on the notified URI. No
            // header named headerParams reaches the server, which the "false" entries below show.
            get.putBundle("headerParams", params);
            MoudleProvider.sendHttpRequest(app, "GET", url + "list", get);
            Bundle post = new Bundle();
            post.putString("observerUri", "content://com.evnoto/answer/post");
            MoudleProvider.sendHttpRequest(app, "POST", url + "save", post);
            waitUntil(() -> notified.size() == 2);
            // Both lists are sorted because the two requests may finish in either order.
            Collections.sort(seen);
            Collections.sort(notified);
            assertEquals("[GET /list false, POST /save false]", seen.toString());
            // Each notification path is the given observerUri with a /0 segment appended. The name
            // parameter appears only for the request that carried it.
            assertEquals("[/answer/get/0 张三, /answer/post/0 null]", notified.toString());
        } finally {
            // stop(0) releases the port at once, even when an assertion failed.
            recorder.stop(0);
        }
    }

    /** Stands for the system's download provider, which Robolectric lacks: one row per download id. */
    public static class SystemDownloads extends ContentProvider {
        /**
         * The one row every query returns, whatever the URI or projection. Its order is _id,
         * status, deleted, title, and the test swaps it before each change notification.
         */
        static Object[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "status", "deleted", "title"});
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void downloadChangesAreRelayedAsUpdateCompleteOrDelete() throws Exception {
        // Registered under the "downloads" authority so that the relay's lookups reach this class.
        Robolectric.buildContentProvider(SystemDownloads.class).create("downloads");
        startProvider(MoudleProvider.Authority);
        List<String> events = new ArrayList<>();
        app.getContentResolver().registerContentObserver(Constant.BaseDownLoadUri, true,
                new DownLoadListener(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void downLoadEvent(int match, Uri uri) {
                        events.add(match + " " + uri.getPath() + " status=" + uri.getQueryParameter("status")
                                + " title=" + uri.getQueryParameter("title"));
                    }
                });
        // A change on the download URI for id 7 makes the relay read the current row and notify
        // again under the base download URI.
        Uri download = Uri.withAppendedPath(DownLoadUtil.MyDownLoadUri, "7");
        // Traced: status 2 gives match 1 on /update; status 8 and status 16 give match 2 on
        // /complete; deleted 1 gives match 3 on /delete even though status is 8.
        Object[][] rows = {{7, 2, 0, "app"}, {7, 8, 0, "app"}, {7, 16, 0, "app"}, {7, 8, 1, "app"}};
        for (Object[] row : rows) {
            SystemDownloads.row = row;
            // The event count is taken before notifying, so each wait ends on exactly this row's
            // event and the events stay in row order.
            int seen = events.size();
            app.getContentResolver().notifyChange(download, null);
            waitUntil(() -> events.size() == seen + 1);
        }
        assertEquals("[1 /update status=2 title=app, 2 /complete status=8 title=app, "
                + "2 /complete status=16 title=app, 3 /delete status=8 title=app]", events.toString());
    }

    @Test
    public void logProviderIsTheMainThreadCrashLoggerAndPassesCrashesOn() {
        // The current test thread is the one whose handler the provider is checked to replace.
        Thread main = Thread.currentThread();
        startProvider("com.evnoto.fortune_app.logprovider");
        Thread.UncaughtExceptionHandler installed = main.getUncaughtExceptionHandler();
        assertTrue(installed instanceof LogProvider);
        List<Throwable> passedOn = new ArrayList<>();
        try {
            // A recording handler is set before a second LogProvider is created, so that instance
            // takes it as the previous handler.
            main.setUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            Robolectric.buildContentProvider(LogProvider.class).create();
            RuntimeException crash = new RuntimeException("crash");
            // The crash reaches the previous handler once and as the same object.
            main.getUncaughtExceptionHandler().uncaughtException(main, crash);
            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
        } finally {
            // Restoring the provider's handler keeps later tests on the handler the app installed.
            main.setUncaughtExceptionHandler(installed);
        }
    }
}
