/*
 * Stand-in for the JPush push-service SDK, which needs its cloud service and can't run here.
 * It records the debug mode, the start and the alias, and answers the alias callback with success.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean started;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        started = true;
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> tags, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, newAlias, tags);
    }
}
