package com.sytelio.basic.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * @throws com.google.gson.JsonSyntaxException when json is not valid for clazz
     */
    public static <T> T object(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * @throws com.google.gson.JsonSyntaxException when json is not valid for type
     */
    public static <T> T object(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String string(Object object) {
        return GSON.toJson(object);
    }
}
