package com.example.howl.ddwuyoucompany.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Re-encodes a saved picture as a smaller JPEG before it is uploaded.
 */
public class SaveImage {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Decodes the JPEG at path, scales it down to at most MAX_SIDE px on its longer side and
     * writes it beside the original as "s_" + name.
     *
     * @return the path of the re-encoded file
     */
    public static String compressed(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                    bitmap.getHeight() * MAX_SIDE / side, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File source = new File(path);
        File out = new File(source.getParentFile(), "s_" + source.getName());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                throw new IOException("cannot encode " + out);
            }
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
