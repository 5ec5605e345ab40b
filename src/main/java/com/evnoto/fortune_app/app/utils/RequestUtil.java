/*
 * Builds OkHttp requests from a path, parameters and a server type, then passes each to
 * HttpImp.sendHttpRequest and returns its boolean. Every method first asks
 * httpImp.baseUrl(serverType), puts that base in front of the path when it is non-empty, and tags
 * the request with serverType. The POST methods also copy their parameters into a "headerParams"
 * header as JSON escaped with Uri.encode. The two file methods declare server types 51 to 127, and
 * the rest declare 1 to 50.
 */
package com.evnoto.fortune_app.app.utils;

import android.net.Uri;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.evnoto.fortune_app.app.http.HttpConstant;
import com.evnoto.fortune_app.app.http.HttpImp;

import java.io.File;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class RequestUtil implements HttpConstant {

    private RequestUtil() {
    }

    /**
     * post  file
     *
     * @return true 正常进入队列 ，
     */
    @UiThread
    public static boolean postFile(
            @NonNull HttpImp httpImp,
            @IntRange(from = 51L, to = 127L) int serverType,
            @NonNull String filePath,
            @NonNull String url,
            @Nullable Hashtable<String, Object> otherParams) {
        // A missing file returns false before the base URL is read or any request is built.
        File file = new File(filePath);
        if (!file.exists()) {  //文件不存在,直接返回 false;
            return false;
        }
        String baseUrl = httpImp.baseUrl(serverType);
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + url;
        }
        // The extension is taken from the path and mapped to a MIME type, e.g. "/x/a.jpg" gives
        // "jpg" and "image/jpeg"; a missing or unknown extension falls back to
        // "application/octet-stream".
        String fileType = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = !TextUtils.isEmpty(fileType) && MimeTypeMap.getSingleton().hasExtension(fileType) ?
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType) : "application/octet-stream";
        MultipartBody.Builder builder = new MultipartBody.Builder().addFormDataPart(
                "file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        // A null table becomes an empty one so the header JSON below can still be built.
        if (otherParams == null)
            otherParams = new Hashtable<>();
        Set<Map.Entry<String, Object>> entries = otherParams.entrySet();
        // Each entry becomes a text form field after the file part, its value turned to text by
        // String.valueOf.
        for (Map.Entry<String, Object> entry : entries) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // "file" is added only after the form parts are built, so the path reaches the header but
        // not the body, and the caller's table keeps this entry afterward.
        otherParams.put("file", filePath);
        JSONObject jsonObject = new JSONObject(otherParams);
        // Uri.encode percent-escapes the JSON so the header holds only the ASCII that OkHttp
        // accepts in header values; a non-ASCII value arrives as %XX escapes.
        return httpImp.sendHttpRequest(new Request.Builder().post(builder.build()).url(url)
                .header("headerParams", Uri.encode(String.valueOf(jsonObject))).tag(serverType));
    }


    /**
     * 下载  文件到指定路径
     *
     * @param httpImp
     * @param serverType
     * @param filePath   存储的 路径
     * @param url        GET地址
     * @param getParams  params
     * @return
     */
    @UiThread
    public static boolean getFile(@NonNull HttpImp httpImp,
                                  @IntRange(from = 51L, to = 127L) int serverType,
                                  @NonNull String filePath,
                                  @NonNull String url,
                                  @Nullable Hashtable<String, Object> getParams) {
        // Here too the file at filePath must already exist; its contents are sent as the "file"
        // part of a multipart POST.
        File file = new File(filePath);
        if (!file.exists()) {  //文件不存在,直接返回 false;
            return false;
        }
        String baseUrl = httpImp.baseUrl(serverType);
        Uri uri = Uri.parse(!TextUtils.isEmpty(baseUrl) ? baseUrl + url : url);
        if (getParams != null) {
            Uri.Builder newUrlBuilder = uri.buildUpon();
            Set<Map.Entry<String, Object>> entrySet = getParams.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                // A key already in the URL's query wins: "/list?page=1" with {page=2, size=10}
                // becomes "/list?page=1&size=10".
                if (uri.getQueryParameter(entry.getKey()) == null) {
                    newUrlBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            uri = newUrlBuilder.build();
        }
        url = uri.toString();

        String fileType = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = !TextUtils.isEmpty(fileType) && MimeTypeMap.getSingleton().hasExtension(fileType) ?
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType) : "application/octet-stream";
        MultipartBody.Builder builder = new MultipartBody.Builder().addFormDataPart(
                "file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        if (getParams == null)
            getParams = new Hashtable<>();
        // As in postFile, the caller's table gains a "file" entry holding the path; it goes only
        // into the header, since the query was built above.
        getParams.put("file", filePath);
        JSONObject jsonObject = new JSONObject(getParams);
        return httpImp.sendHttpRequest(new Request.Builder().post(builder.build()).url(url)
                .header("headerParams", Uri.encode(String.valueOf(jsonObject))).tag(serverType));
    }

    /**
     * Get   请求
     *
     * @param httpImp
     * @param serverType
     * @param url
     * @param getParams
     * @return
     */
    @UiThread
    public static boolean get(@NonNull HttpImp httpImp,
                              @IntRange(from = 1L, to = 50L) int serverType,
                              @NonNull String url,
                              @Nullable Hashtable<String, Object> getParams) {
        String baseUrl = httpImp.baseUrl(serverType);
        // Same query merging as getFile; a null table leaves the URL as given.
        Uri uri = Uri.parse(!TextUtils.isEmpty(baseUrl) ? baseUrl + url : url);
        if (getParams != null) {
            Uri.Builder newUrlBuilder = uri.buildUpon();
            Set<Map.Entry<String, Object>> entrySet = getParams.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                if (uri.getQueryParameter(entry.getKey()) == null) {
                    newUrlBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            uri = newUrlBuilder.build();
        }
        url = uri.toString();
        // A GET has no body and, unlike the POST methods, no headerParams header.
        return httpImp.sendHttpRequest(new Request.Builder().get().url(url).tag(serverType));
    }

    /**
     * post 请求  json
     *
     * @param httpImp    请求池
     * @param serverType 请求服务器 标识
     * @param url        请求url
     * @param arrayParams json数组 参数
     * @return true 正常进入请求池
     */
    @UiThread
    public static boolean postJson(@NonNull HttpImp httpImp,
                                   @IntRange(from = 1L, to = 50L) int serverType,
                                   @NonNull String url,
                                   @NonNull Collection arrayParams) {
        String baseUrl = httpImp.baseUrl(serverType);
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + url;
        }
        // Each element must be accepted by JSONObject.wrap, which takes strings, numbers,
        // booleans, null, maps, collections, arrays and other java.* types, the last as their
        // toString; an element of an app class gives null and an IllegalArgumentException before
        // anything is sent.
        Iterator iterator = arrayParams.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (JSONObject.wrap(object) == null) {
                throw new IllegalArgumentException("不要传错误的参数");
            }
        }
        // The same JSON text goes into both the body and the encoded header.
        String params = String.valueOf(new JSONArray(arrayParams));
        return httpImp.sendHttpRequest(new Request.Builder().post(RequestBody.create(MediaType.parse
                ("application/json;charset=utf-8"), params)).url(url).header("headerParams", Uri.encode(params)).tag(serverType));

    }

    /**
     * post 请求  json
     *
     * @param httpImp    请求池
     * @param serverType 请求服务器 标识
     * @param url        请求url
     * @param objectParams json对象 参数
     * @return true 正常进入请求池
     */
    @UiThread
    public static boolean postJson(@NonNull HttpImp httpImp,
                                   @IntRange(from = 1L, to = 50L) int serverType,
                                   @NonNull String url,
                                   @NonNull Hashtable<String, ?> objectParams) {
        String baseUrl = httpImp.baseUrl(serverType);
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + url;
        }

        // Only the values are checked, by the same rule as the Collection overload; the keys are
        // already strings.
        Collection<?> values = objectParams.values();
        Iterator<?> iterator = values.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (JSONObject.wrap(next) == null) {
                throw new IllegalArgumentException("不要传错误的参数");
            }
        }

        String params = String.valueOf(new JSONObject(objectParams));
        return httpImp.sendHttpRequest(new Request.Builder().post(RequestBody.create(MediaType.parse
                ("application/json;charset=utf-8"), params)).url(url).header("headerParams", Uri.encode(params)).tag(serverType));

    }

    /**
     * post 请求  json
     *
     * @param httpImp    请求池
     * @param serverType 请求服务器 标识
     * @param url        请求url
     * @param params     json字符串
     * @return true 正常进入请求池
     */
    @UiThread
    public static boolean postJson(@NonNull HttpImp httpImp,
                                   @IntRange(from = 1L, to = 50L) int serverType,
                                   @NonNull String url,
                                   @Nullable String params) {
        String baseUrl = httpImp.baseUrl(serverType);
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + url;
        }
        // Null or empty text becomes "{}" so the body is never empty; any other text is sent as
        // given, without checking that it is JSON.
        if (TextUtils.isEmpty(params)) {
            params = "{}";
        }
        return httpImp.sendHttpRequest(new Request.Builder().post(RequestBody.create(MediaType.
                parse("application/json;charset=utf-8"), params)).url(url).header("headerParams", Uri.encode(params)).tag(serverType));

    }

    /***
     * post  请求  key_value 形式
     * @param httpImp
     * @param serverType
     * @param url
     * @param params
     * @return
     */
    @UiThread
    public static boolean postParams(@NonNull HttpImp httpImp,
                                     @IntRange(from = 1L, to = 50L) int serverType,
                                     @NonNull String url,
                                     @Nullable Hashtable<String, Object> params) {
        String baseUrl = httpImp.baseUrl(serverType);
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + url;
        }
        // Sent as form-urlencoded fields, while the header holds the same pairs as a JSON object.
        FormBody.Builder builder = new FormBody.Builder();
        if (params == null)
            params = new Hashtable<>();
        // An empty table gets the pair "1"="1", so the form always has at least one field; a
        // caller's empty table keeps that entry afterward.
        if (params.isEmpty()) {
            params.put("1", "1");
        }
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        JSONObject jsonObject = new JSONObject(params);
        return httpImp.sendHttpRequest(new Request.Builder().url(url)
                .post(builder.build()).header("headerParams", Uri.encode(String.valueOf(jsonObject))).tag(serverType));
    }

    /**
     * Delete  请求
     *
     * @param httpImp
     * @param serverType
     * @param url
     * @return
     */
    @UiThread
    public static boolean delete(@NonNull HttpImp httpImp,
                                 @IntRange(from = 1L, to = 50L) int serverType,
                                 @NonNull String url) {
        String baseUrl = httpImp.baseUrl(serverType);
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl + url;
        }
        // DELETE is sent without a body, parameters or headerParams header.
        return httpImp.sendHttpRequest(new Request.Builder().url(url)
                .tag(serverType).delete());
    }
}
