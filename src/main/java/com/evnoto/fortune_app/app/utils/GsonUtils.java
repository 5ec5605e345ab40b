package com.evnoto.fortune_app.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * One shared Gson for the whole app.
 */
public class GsonUtils {
    public static final Gson gson = new Gson();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * Returns null when the text is not valid JSON for the class.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Keys keep their JSON order; numbers arrive as Double.
     */
    public static Map<String, Double> fromJsonMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, Double>>() {
        }.getType());
    }
}
