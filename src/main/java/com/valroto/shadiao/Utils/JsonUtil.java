package com.valroto.shadiao.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valroto.shadiao.NetWork.basic.BasicResponseBody;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Parses an answer of the text API. Returns null for null text; throws on text that is not
     * such JSON.
     */
    public static <T> BasicResponseBody<T> fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(BasicResponseBody.class, clazz).getType());
    }
}
