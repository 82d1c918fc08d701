// Stand-in for blankj utilcode ImageUtils (not served without androidx): bitmap scaling and decoding.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** A copy of src scaled by the given factors (the source is kept), or null for an empty source. */
    public static Bitmap compressByScale(Bitmap src, float scaleWidth, float scaleHeight) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0 || src.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
