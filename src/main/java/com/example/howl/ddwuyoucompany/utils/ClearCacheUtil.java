/*
 * Works on the internal cache directory, plus the external one when storage is mounted.
 * getTotalCacheSize walks both trees recursively, adds up file lengths and formats the sum.
 * clearAllCache deletes everything below each directory but keeps the directories themselves.
 */
package com.example.howl.ddwuyoucompany.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and, when mounted, external).
 */
public class ClearCacheUtil {

    /**
     * format divides by 1024 once before indexing this table, so plain bytes never use it.
     */
    private static final String[] UNITS = {"K", "MB", "GB", "TB"};

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return format(size);
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            deleteContents(dir);
        }
    }

    private static File[] cacheDirs(Context context) {
        // getExternalCacheDir can still return null while storage is mounted. In that case only
        // the internal directory is listed.
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        // Null or missing entries count as zero instead of failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory. A
            // failed delete is ignored, and the top directory is never deleted.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * "0K" for nothing, bytes below 1 K as "B", otherwise K/MB/GB/TB with at most two decimals.
     */
    private static String format(long bytes) {
        if (bytes == 0) {
            return "0K";
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes / 1024.0;
        int unit = 0;
        // Example: 1536000 bytes gives 1500.0 K, and one more division gives 1.46484375 at unit
        // index 1, which prints as "1.46MB". The loop stops at TB, so larger sums show as big TB
        // numbers.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // stripTrailingZeros drops ".00", and toPlainString keeps 1000.00 as "1000" instead of
        // "1E+3". So 1024000 bytes prints as "1000K".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + UNITS[unit];
    }
}
