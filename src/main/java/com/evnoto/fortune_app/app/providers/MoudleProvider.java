/*
 * Runs app-wide HTTP requests and a small HTTP cache table through ContentProvider calls, and
 * relays download-row changes as notifications. A caller uses call() with "GET" or "POST", a URL
 * and a Bundle. The observer URI and header parameters travel inside the OkHttp request tag as
 * JSON. onResponse parses that JSON back and notifies the observer URI. insert and query read and
 * write the "httpcache" table of HttpGetCacheDatabase, which onCreate must create before either
 * runs. A ContentObserver on download rows turns each changed row into a delete, complete or
 * update notification that carries the row's columns.
 */
package com.evnoto.fortune_app.app.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.evnoto.fortune_app.app.http.Constant;
import com.evnoto.fortune_app.app.http.HttpImp;
import com.evnoto.fortune_app.app.utils.DownLoadUtil;
import com.evnoto.fortune_app.app.utils.HandlerUtil;
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.today.step.lib.TodayStepService;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http 外部调用的接口
 */

public class MoudleProvider extends ContentProvider implements HttpImp {

    public final static String Authority = "com.evnoto";
    /**
     * Match codes: 1 is a single download row and 5 is the cache table; any other URI yields
     * NO_MATCH.
     */
    private final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static Uri BaseUri = Uri.EMPTY.buildUpon().scheme(ContentResolver.SCHEME_CONTENT).authority(Authority).build();
    public static Uri CacheUri = BaseUri.buildUpon().appendPath("httpcache").build();
    public static Uri UnkownTaskUri = BaseUri.buildUpon().appendPath("unKnowTask").build();
    private static HandlerThread thread = new HandlerThread(MoudleProvider.class.getSimpleName());
    /**
     * The observer below is built with this handler, so its onChange calls are posted to this
     * handler's looper.
     */
    private static Handler handler = new Handler(HandlerUtil.createAsyncLooper(MoudleProvider.class.getSimpleName()));

    static {

        uriMatcher.addURI("downloads", "my_downloads/#", 1);

        // Code 5: insert and query use the last path segment, "httpcache", as the SQLite table
        // name.
        uriMatcher.addURI(Authority, "httpcache", 5);

    }

    /**
     * onCreate applies this to the shared client's dispatcher, so at most 10 calls to one host run
     * at once and the rest wait in the queue.
     */
    private final int maxRequestsPerHost = 10;
    private HttpGetCacheDatabase database;
    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            if (uriMatcher.match(uri) != 1) {
                return;
            }
            // parseId gives -1 when the URI has no trailing id; such URIs and a detached provider
            // are skipped.
            if (ContentUris.parseId(uri) == -1 || getContext() == null) {
                return;
            }

            Cursor cursor = null;
            try {
                cursor = getContext().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    LogProvider.print("发生变化的uri", uri);

                    //取出并封装数据
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);

                    LogProvider.print(LogProvider.content2Str(values));

                    Integer deleted = values.getAsInteger("deleted");

                    Integer status = values.getAsInteger("status");

                    // A missing status counts as 0 before the completion check.
                    Integer newStatus = status == null ? 0 : status;

                    // The first match wins: deleted equal to 1 gives URIDELETE, otherwise a
                    // completed status gives URICOMPLETE, otherwise URIUPDATE. For example,
                    // deleted=0 with a completed status gives URICOMPLETE.
                    Uri.Builder builder = (Integer.valueOf(1).equals(deleted) ? Constant.URIDELETE : (DownLoadUtil.isStatusCompleted(newStatus) ? Constant.URICOMPLETE : Constant.URIUPDATE)).buildUpon();

                    // Copies each non-null column as a query parameter so that listeners get the
                    // row without querying it; a row {a=5, b=null} adds only ?a=5.
                    for (String name : values.keySet()) {
                        if (values.get(name) != null) {
                            builder.appendQueryParameter(name, String.valueOf(values.get(name)));
                        }
                    }
                    LogUtil.log("转换的结果uri", builder);
                    getContext().getContentResolver().notifyChange(builder.build(), null);
                }
            } catch (Throwable throwable) {
                // Any failure, including a query that throws, is only logged and nothing is
                // notified.
                LogUtil.log(throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };
    /**
     * Maps ComponentCallbacks2 trim levels to readable names for logging.
     */
    private SparseArray<String> trimLevelNames = new SparseArray<>();

    /**
     * Logs each change to the default SharedPreferences, with the new value when the key still
     * exists and as a removal when it does not.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            boolean exists = sharedPreferences.contains(key);
            String change = (exists ? "更新" : "删除") + key;
            LogUtil.log(exists ? change + "  新的value " + sharedPreferences.getAll().get(key) : change);

        }
    };

    {
        /*运行级别为 RUNNING_MODERATE，则意味着系统内存不紧张，app 正常运行不受限制 ; 2.RUNNING_LOW，意味着系统内存较低，
        app 正常运行不会受到影响，但应该考虑释放一些非必要的资源来优化系统的整体运行性能 ; 3.RUNNING_CRITICAL，意味着系统内存非常低，
        这时 app 需要释放尽量多的资源以保证不被杀死，否则系统会在短时间内杀死系统*/
        trimLevelNames.put(TRIM_MEMORY_BACKGROUND, "TRIM_MEMORY_BACKGROUND");
        trimLevelNames.put(TRIM_MEMORY_MODERATE, "TRIM_MEMORY_MODERATE");
        trimLevelNames.put(TRIM_MEMORY_COMPLETE, "TRIM_MEMORY_COMPLETE");

        trimLevelNames.put(TRIM_MEMORY_RUNNING_CRITICAL, "TRIM_MEMORY_RUNNING_CRITICAL");
        trimLevelNames.put(TRIM_MEMORY_RUNNING_LOW, "TRIM_MEMORY_RUNNING_LOW");
        trimLevelNames.put(TRIM_MEMORY_RUNNING_MODERATE, "TRIM_MEMORY_RUNNING_MODERATE");
        trimLevelNames.put(TRIM_MEMORY_UI_HIDDEN, "TRIM_MEMORY_UI_HIDDEN");
    }

    public MoudleProvider() {
    }

    /**
     * Without an "observerUri" key the request is dropped after a log line, because the response
     * could be delivered nowhere.
     */
    public static void sendHttpRequest(@NonNull Context context, String method, @NonNull String url, @NonNull Bundle bundle) {
        if (!bundle.containsKey("observerUri")) {
            LogUtil.log("必须包括 keyObserverUri");
            return;
        }
        // Goes through the ContentResolver, so it reaches this provider's call() with the method
        // as method and the URL as arg.
        context.getContentResolver().call(BaseUri, method, url, bundle);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Only "GET" and "POST" are handled; any other method falls through to the default call(),
        // which returns null.
        switch (method) {
            case "POST":
            case "GET":
                // A non-network URL or missing extras returns null and sends nothing.
                if (URLUtil.isNetworkUrl(arg) && extras != null) {
                    JSONObject allParams = new JSONObject();
                    try {
                        // Only the "observerUri" and "headerParams" keys go into the tag JSON;
                        // other extras are ignored.
                        for (String name : extras.keySet()) {
                            switch (name) {
                                case "observerUri":
                                    allParams.put(name, String.valueOf(extras.get(name)));
                                    break;
                                case "headerParams":
                                    // A Bundle becomes a JSON object of string values, so {a=1} is
                                    // stored as the string {"a":"1"}. Otherwise the value is read
                                    // as a String, and an empty one becomes "{}".
                                    Bundle bundle = extras.getBundle(name);
                                    if (bundle != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        for (String key : bundle.keySet()) {
                                            jsonObject.put(key, String.valueOf(bundle.get(key)));
                                        }
                                        allParams.put("headerParams", String.valueOf(jsonObject));
                                    } else {
                                        String string = extras.getString(name);
                                        allParams.put("headerParams", TextUtils.isEmpty(string) ? new JSONObject().toString() : string);
                                    }
                                    break;
                            }
                        }

                    } catch (JSONException e) {
                        // A JSON error is only printed; the request is still sent with whatever
                        // the tag already holds.
                        e.printStackTrace();
                    }
                    switch (method) {
                        case "GET":
                            // For GET, headerParams travel only in the tag, not as HTTP headers or
                            // parameters; onResponse parses the tag back.
                            Request get = new Request.Builder().get().url(arg).tag(String.valueOf(allParams)).build();
                            // Enqueues with this provider as the callback, so onResponse and
                            // onFailure run on OkHttp's worker threads.
                            normarlClient.newCall(get).enqueue(this);
                            break;
                        case "POST":

                            // A Bundle value is sent as a form body; a string value is sent as a
                            // JSON body.
                            Bundle headerParams = extras.getBundle("headerParams");

                            // headerParams 不是 Bundle 时，把它的 JSON 字符串作为请求体
                            if (headerParams == null) {
                                // When extras has no headerParams at all, optString returns "" and
                                // the JSON body is empty.
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), allParams.optString("headerParams"));

                                Request post = new Request.Builder().post(requestBody).url(arg).tag(String.valueOf(allParams)).build();
                                normarlClient.newCall(post).enqueue(this);

                            } else {
                                FormBody.Builder builder = new FormBody.Builder();
                                for (String key : headerParams.keySet()) {
                                    builder.add(key, String.valueOf(headerParams.get(key)));
                                }

                                // An empty Bundle gets a single "1"="1" field, so the form body
                                // always has at least one field.
                                if (headerParams.isEmpty()) {
                                    builder.add("1", "1");
                                }

                                Request post = new Request.Builder().post(builder.build()).url(arg).tag(String.valueOf(allParams)).build();
                                normarlClient.newCall(post).enqueue(this);
                            }

                            break;
                    }

                    // Returns at once with the default result; the outcome arrives later only
                    // through a notification on the observer URI.
                    return super.call(method, arg, extras);
                }
                return null;
        }

        return super.call(method, arg, extras);
    }


    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {

        // Needs the database assigned in onCreate; the writable handle is opened even when values
        // turn out to be empty.
        SQLiteDatabase writableDatabase = database.getWritableDatabase();

        // Empty values write nothing and return null.
        if (values.size() == 0) {
            return null;
        }

        Uri resultUri = null;

        Uri realUri = null;


        try {
            switch (uriMatcher.match(uri)) {
                case 5:

                    realUri = uri;

                    String lastPathSegment = realUri.getLastPathSegment();
                    long rowId = writableDatabase.replace(lastPathSegment, null, values);

                    resultUri = ContentUris.withAppendedId(realUri, rowId);

                    break;
            }

        } catch (Throwable throwable) {
            // Rethrows unchanged, so the caller sees the SQLite error and nothing is notified.
            throw throwable;
        }
        // Only a matched URI produces a result, so unmatched URIs return null without a
        // notification.
        if (resultUri != null && getContext() != null) {
            getContext().getContentResolver().notifyChange(resultUri, null);
        }
        return resultUri;
    }

    @Override
    public boolean onCreate() {

        LogUtil.log("创建  Provider", Thread.currentThread().getName());
        if (getContext() != null) {
            try {
                // If the service start is refused with IllegalStateException, the refusal is
                // logged and creation continues.
                getContext().startService(new Intent(getContext(), TodayStepService.class));
            } catch (IllegalStateException e) {
                LogProvider.print("开启服务异常", Log.getStackTraceString(e));
            }
            PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(changeListener);
            // Passing true also delivers changes for descendant row URIs, which carry the id that
            // onChange needs.
            getContext().getContentResolver().registerContentObserver(DownLoadUtil.MyDownLoadUri, true, observer);
            normarlClient.dispatcher().setMaxRequestsPerHost(maxRequestsPerHost);
            database = new HttpGetCacheDatabase(getContext());
            // Opens the database on a pool thread so that table creation happens off the main
            // thread, then logs the app's meta-data entries.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    database.getWritableDatabase();

                    try {
                        ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
                        if (appInfo.metaData == null) return;
                        Bundle metaData = appInfo.metaData;
                        for (String key : metaData.keySet()) {
                            LogUtil.log(key, metaData.get(key));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        LogUtil.log(e);
                    }
                }
            });


        }

        // Reports success even when there is no Context, though the database is then never
        // created.
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Unmatched URIs return a null cursor.
        SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();

        Cursor cursor = null;
        String lastPathSegment = null;
        switch (uriMatcher.match(uri)) {
            case 5:
                lastPathSegment = uri.getLastPathSegment();
                cursor = sqLiteDatabase.query(lastPathSegment, projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }

        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // The tag is the JSON string built in call().
        String tag = String.valueOf(call.request().tag());
        ResponseBody body = response.body();
        try {
            JSONObject jsonObject = new JSONObject(tag);

            Uri observerUri = Uri.parse(jsonObject.optString("observerUri"));
            // Adds header parameters as query parameters only where observerUri lacks that key.
            // For example, ?a=1 with {"a":"2","b":"3"} becomes ?a=1&b=3.
            if (!jsonObject.isNull("headerParams")) {
                JSONObject object = new JSONObject(jsonObject.optString("headerParams"));
                Iterator<String> keys = object.keys();
                Uri.Builder builder = observerUri.buildUpon();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (object.isNull(key)) {
                        continue;
                    }
                    String value = object.optString(key);
                    if (observerUri.getQueryParameter(key) == null) {
                        builder.appendQueryParameter(key, value);
                    }

                }
                observerUri = builder.build();
            }


            byte[] bytes = body.bytes();

            // A cancelled call neither notifies nor logs.
            if (!call.isCanceled()) {

                if (getContext() != null && response.isSuccessful()) {
                    // Only 2xx responses notify, on observerUri with a "0" segment appended; the
                    // body text is only logged, never delivered.
                    getContext().getContentResolver().notifyChange(observerUri.buildUpon().appendPath("0").build(), null);
                }

                String text = new String(bytes);
                LogUtil.log(observerUri, response.code(), response.request().url().toString(), text);
            }


        } catch (Throwable e) {
            LogUtil.log(e);
        } finally {
            // The body is closed in every path, including after a parse error.
            if (body != null)
                body.close();
        }
    }

    @Override
    @NonNull
    public String baseUrl(int type) {
        // Returns an empty base URL for every type.
        return "";
    }

    /**
     * Failures produce no notification, so observers hear nothing for a failed call.
     */
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponseError(int code, int type, String error, @NonNull Bundle extra) {

    }

    @Override
    public void onResponseSuccess(int code, byte[] rawResponse, @NonNull Bundle extra) {

    }

    @Override
    public boolean isAlive() {
        // Always reports the provider as alive.
        return true;
    }

    @Override
    public boolean sendHttpRequest(@NonNull Request.Builder builder) {
        // Returns false without sending the builder's request.
        return false;
    }


}
