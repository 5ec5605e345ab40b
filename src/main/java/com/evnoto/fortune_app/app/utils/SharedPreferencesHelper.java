/*
 * Stores key-value settings in the private preference file NAME, with helpers that keep maps,
 * lists and objects as Gson JSON strings. One lazily created instance is shared, and init(context)
 * must run before any other call because it opens the file and the editor. Every write uses
 * commit, so it blocks until the data is written.
 */
package com.evnoto.fortune_app.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * sharedpreference存取工具类
 */
public class SharedPreferencesHelper {
    private static SharedPreferencesHelper sHelper;
    private Context context;
    private SharedPreferences sp;
    /**
     * The put*Value methods replace this with a fresh editor on each call, while clear, remove and
     * the JSON writers reuse whatever editor it holds.
     */
    private SharedPreferences.Editor editor;
    public static final String NAME = "unionpayConfig";
    private Gson mGson;

    private SharedPreferencesHelper() {
    }

    /**
     * Returns the same instance each time; it can't read or write until init sets sp and editor.
     */
    public static SharedPreferencesHelper getInstance() {
        if (sHelper == null) {
            sHelper = new SharedPreferencesHelper();
        }
        return sHelper;
    }

    public SharedPreferencesHelper init(Context context) {
        this.context = context;
        // init may run again; a later call reopens the file and replaces the editor.
        mGson = GsonUtils.gson;
        sp = this.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        return this;
    }

    public void putStringValue(String key, String value) {
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putLongValue(String key,long value) {
        editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLongValue(String key) {
        // An absent key reads as 0, so a stored 0 looks the same as no value; contains tells them
        // apart.
        return sp.getLong(key,0);
    }

    public String getStringValue(String key) {
        return sp.getString(key, null);
    }

    public void putBooleanValue(String key, Boolean value) {
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean b) {
        return sp.getBoolean(key, b);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void clear() {
        // Removes every key in the file, not only keys written through this class.
        editor.clear().commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }


    public <T> boolean putHashmapData(String TAG, HashMap<String, T> datas) {
        boolean success = false;
        // A null or empty map writes nothing and returns false; otherwise the whole map replaces
        // the key's value as one JSON object.
        if (datas != null && datas.size() > 0) {
            success = true;
            String json = mGson.toJson(datas);
            editor.putString(TAG, json);
            editor.commit();
        }


        return success;
    }

    public <T> HashMap<String, T> getHashmapData(String TAG, Class<T> clz) {
        String json = sp.getString(TAG, "");
        HashMap<String, T> datas = new HashMap<String, T>();
        // A missing key reads as "" and returns an empty map. The stored text must be a JSON
        // object, and each value is parsed on its own into clz, e.g. {"a":{"n":1}} maps key "a" to
        // a clz instance with n=1.
        if (TextUtils.isEmpty(json)) {
            return datas;
        }
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(json).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> set = object.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            String key = entry.getKey();
            JsonElement element = entry.getValue();
            json = element.toString();
            datas.put(key, mGson.fromJson(json, clz));
        }
        return datas;
    }


    public <T> void setDataList(String tag, List<T> datalist) {
        if (null == datalist || datalist.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Only tag is written; the other keys in this file (the login among them) stay. A null or
        // empty list returns early and changes nothing.
        editor.putString(tag, strJson);
        editor.commit();
    }

    public <T> List<T> getCityList(String CITY_Name) {
        List<T> datalist = new ArrayList<T>();
        // Elements are always parsed as City, whatever T is, so this reads only lists of City
        // stored by setDataList.
        String strJson = sp.getString(CITY_Name, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<City>>() {
        }.getType());
        return datalist;
    }

    public <T> void setData(String tag, T data) {
        // Null data writes nothing and leaves any earlier value under tag.
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(data);
        // Only tag is written; the other keys in this file stay.
        editor.putString(tag, strJson);
        editor.commit();
    }

    public <T> T getData(String Tag, Class<T> clz) {
        T t = null;
        String strJson = sp.getString(Tag, null);
        if (null == strJson) {
            return null;
        }
        JsonParser jsonParser = new JsonParser();
        // Malformed or mismatched JSON is caught here and returns null, the same as a missing key.
        try {
            JsonElement je = jsonParser.parse(strJson);
            Gson gson = new Gson();
            t = gson.fromJson(je, clz);
        } catch (Exception e) {
        }
        return t;
    }
}
