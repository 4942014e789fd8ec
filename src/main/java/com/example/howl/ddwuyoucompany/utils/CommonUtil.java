package com.example.howl.ddwuyoucompany.utils;

import android.hardware.Camera;
import android.os.Environment;

/**
 * Device checks: whether the camera can be opened, whether external storage is mounted.
 */
public class CommonUtil {

    /**
     * True if the camera opens (it is released again at once); false if it is missing or busy.
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
