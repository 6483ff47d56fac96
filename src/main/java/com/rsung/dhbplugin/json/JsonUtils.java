/*
 * Wraps two JSON libraries: one shared Gson instance serves fromJson, toJson and map2Json, and
 * parseObject goes to fastjson instead.
 */
package com.rsung.dhbplugin.json;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.Map;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** Gson; null on bad input. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Every exception is caught, so malformed JSON or a type mismatch gives null rather
            // than throwing.
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /** fastjson. */
    public static <T> T parseObject(String json, Class<T> cls) {
        // Errors from fastjson are not caught here, unlike in fromJson.
        return JSON.parseObject(json, cls);
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static String map2Json(Map<String, ?> map) {
        return GSON.toJson(map);
    }
}
