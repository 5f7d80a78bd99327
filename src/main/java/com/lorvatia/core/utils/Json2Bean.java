package com.lorvatia.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to and from beans through one shared Gson. Empty text gives null; malformed JSON throws
 * Gson's JsonSyntaxException.
 */
public class Json2Bean {

    private static final Gson gson = new Gson();

    public static String toJsonFromBean(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T getT(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> getList(String json, Class<T> cls) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
