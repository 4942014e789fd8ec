package com.example.howl.ddwuyoucompany.network;

import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reads the server's envelope with its data as the given class.
 */
public class GsonUtils {

    public static <T> BaseBean<T> fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(BaseBean.class, clazz).getType());
    }
}
