/*
 * Builds a flat JSON object of string properties by pairing a key list with values by position.
 * Callers reach it through one shared instance that holds no state.
 */
package com.solrovio.zjzzz.utils;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the JSON request bodies: keys from GetStringToList, values in the same order.
 */
public class LoadDataPostJsonObject {
    private static final LoadDataPostJsonObject INSTANCE = new LoadDataPostJsonObject();

    public static LoadDataPostJsonObject getInstance() {
        return INSTANCE;
    }

    public List<String> GetStringToList(String... keys) {
        return Arrays.asList(keys);
    }

    /**
     * Value i goes under key i, so keys [a, b] with values (x, y) give {"a":"x","b":"y"}. Fewer
     * values than keys throws ArrayIndexOutOfBoundsException, extra values are ignored, and a
     * repeated key keeps its last value.
     */
    public JsonObject GetStringJsonObj(List<String> keys, String... values) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keys.size(); i++) {
            body.addProperty(keys.get(i), values[i]);
        }
        return body;
    }
}
