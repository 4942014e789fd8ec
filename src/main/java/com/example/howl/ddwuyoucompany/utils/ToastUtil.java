/*
 * Shows short toasts and writes debug logs. One static switch can silence the toasts for the whole
 * app.
 */
package com.example.howl.ddwuyoucompany.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {
    /**
     * Global and mutable: setting it to false suppresses both show overloads for every caller.
     */
    public static boolean isShow = true; // 是否显示

    public static void show(Context context, String content) {
        if (context != null && isShow) {
            Toast toast = Toast.makeText(context, content,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // Toast显示方法
    public static void show(Context context, int content) {
        if (context != null && isShow) {
            Toast toast = Toast.makeText(context, content,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Writes through Log.d at debug level. Here isShow only decides whether a null value is first
     * replaced with an empty string.
     */
    public static void logE(String key, String value) {
        if (value == null && isShow) {
            value = "";
        }
        Log.d(key, value);
    }

}
