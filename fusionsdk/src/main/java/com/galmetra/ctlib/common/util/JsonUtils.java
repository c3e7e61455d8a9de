/*
 * Gson helpers for flattening a JSON object into string values, serializing, and reading a typed
 * list, each logging failures rather than throwing.
 */
package com.galmetra.ctlib.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
    private static final Gson gson = new Gson();

    // 非 json 时为空表
    public static Map<String, String> getResponseParams(String json) {
        Map<String, String> params = new HashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                // Example: {"a":1,"b":{"c":2},"d":null} gives a="1", b='{"c":2}' and d=null; a
                // non-object input leaves the map empty.
                params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (Exception e) {
            FSLogcat.e("getResponseParams", json, e);
        }
        return params;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> ArrayList<T> toList(String json, Class<T> clazz) {
        try {
            // Builds ArrayList<clazz> at run time, since a generic type cannot be written for a
            // Class parameter; on failure the result is null, not empty.
            return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (Exception e) {
            FSLogcat.e("toList", json, e);
            return null;
        }
    }
}
