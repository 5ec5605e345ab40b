/*
 * Static helpers over one shared Gson instance and org.json. optJsonObject and optJsonArray walk a
 * chain of keys through nested objects, and getValue returns the text at the end of such a chain.
 * parseObject and parseList turn that text into typed objects through Gson. Missing keys and
 * malformed JSON give null, an empty list or the caller's default instead of an exception.
 */
package com.evnoto.fortune_app.app.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private JsonUtil() {
    }

    private static final Gson gson = new Gson();

    public static String objTojson(@NonNull Object obj) {
        return gson.toJson(obj);
    }

    @Nullable
    public static JSONObject optJsonObject(String tempJson, @NonNull String... keys) {
        if (TextUtils.isEmpty(tempJson)) {
            return null;
        }
        try {
            JSONObject tempObj = new JSONObject(tempJson);
            for (String key : keys) {
                tempObj = tempObj.optJSONObject(key);
            }
            return tempObj;
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            LogUtil.log("json错误", e);
            return null;
        }
    }

    @NonNull
    public static <T> List<T> parseList(String tempJson, Class<T> clazz, @NonNull String... keys) {
        // Never returns null; elements that are null, are not objects, or fail to parse are
        // skipped.
        List<T> result = new ArrayList<>();
        JSONArray array = optJsonArray(tempJson, keys);
        if (array == null) return result;
        for (int i = 0; i < array.length(); i++) {
            if (!array.isNull(i)) {
                JSONObject tempObj = array.optJSONObject(i);
                if (tempObj != null) {
                    // Each element is turned back into JSON text and parsed with no keys, so
                    // getValue hands that whole text to Gson.
                    T data = parseObject(String.valueOf(tempObj), clazz);
                    if (data != null) result.add(data);
                }
            }
        }
        return result;
    }

    /**
     * 获取指定key的jsonobj
     *
     * @param tempJson
     * @param clazz
     * @param keys
     * @param <T>
     * @return
     */
    @Nullable
    public static <T> T parseObject(String tempJson, Class<T> clazz, @NonNull String... keys) {
        // getValue returns a nested object as its JSON text, which is what Gson parses here; with
        // no keys the input itself is parsed.
        final String value = getValue(tempJson, null, keys);
        if (value == null) return null;
        try {
            return gson.fromJson(value, clazz);
        } catch (Exception e) {
            LogUtil.log(tempJson, e);
            return null;
        }
    }

    /**
     * 获取指定key 的 jsonarray
     * @param tempJson
     * @param keys
     * @return
     */
    @Nullable
    public static JSONArray optJsonArray(String tempJson, @NonNull String... keys) {
        if (TextUtils.isEmpty(tempJson)) {
            return null;
        }
        try {
            // With no keys the whole text must be an array. Otherwise the last key names the array
            // inside the object reached by the earlier keys.
            if (keys.length == 0) return new JSONArray(tempJson);
            JSONObject tempObj = new JSONObject(tempJson);

            for (int i = 0; i < keys.length - 1; i++) {
                tempObj = tempObj.optJSONObject(keys[i]);
            }
            return tempObj.optJSONArray(keys[keys.length - 1]);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            LogUtil.log("json错误", e);
            return null;
        }
    }

    /**
     * 获取json里的值
     *
     * @param tempJson json字符串
     * @param keys     指定key的组合
     * @return 指定的值或者默认值
     */
    public static String getValue(String tempJson, String defaultValue, @NonNull String... keys) {
        if (TextUtils.isEmpty(tempJson)) {
            return defaultValue;
        }
        // No keys returns the input unchanged, and a missing last key gives defaultValue.
        // Non-string values come back as their text, so {"n":5} with key n gives "5".
        if (keys.length == 0) return tempJson;
        try {
            JSONObject tempObj = new JSONObject(tempJson);
            for (int i = 0; i < keys.length - 1; i++) {
                tempObj = tempObj.optJSONObject(keys[i]);
            }
            return tempObj.optString(keys[keys.length - 1], defaultValue);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            LogUtil.log("json错误", e);
            return defaultValue;
        }

    }
}
