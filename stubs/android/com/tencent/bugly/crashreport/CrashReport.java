/*
 * Stand-in for the Bugly crash-reporting SDK, which reports to its own service and can't run here.
 * It records that reporting was started and with which app id.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }
}
