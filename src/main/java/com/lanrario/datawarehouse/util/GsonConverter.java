package com.lanrario.datawarehouse.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Shared Gson for the JSON text kept in DwhEvent (commonProperty, attributes).
 */
public class GsonConverter {

    private static final Gson GSON = new Gson();

    /**
     * Returns null for null, empty or malformed JSON instead of throwing.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
