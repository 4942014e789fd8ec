/*
 * Looks up the running app's own PackageInfo from the PackageManager and returns its version code
 * or its version name.
 */
package com.example.howl.ddwuyoucompany.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class AppUtils {

    public static int getVerCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVerName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the app's own package name is looked up here. The checked exception is wrapped
            // as an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
