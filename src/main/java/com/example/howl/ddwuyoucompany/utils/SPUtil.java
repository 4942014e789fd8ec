package com.example.howl.ddwuyoucompany.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (login, token, first start), one value per key.
 */
public class SPUtil {

    private static final String FILE_NAME = "ddwuyou";

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? "" : value.toString());
        }
        editor.apply();
    }

    /**
     * The saved value, or the default when none is saved under the key.
     */
    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? "" : defaultValue.toString());
    }
}
