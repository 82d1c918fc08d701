package net.gallavel.software.client.cameraview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Some utilities we need around the library.
 */
public class CameraUtils {

    /**
     * Returns true if the device has an available Camera.
     *
     * @param context a valid Context
     * @return true if there is a Camera
     */
    public static boolean hasCameras(Context context) {
        PackageManager manager = context.getPackageManager();
        // Either a back or a front camera is enough.
        return manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * This is an easy way to check if a certain facing is supported by this device.
     * This method can be used before instantiating the CameraView, for example to decide
     * which facing to start with.
     *
     * @param context a valid context
     * @param facing a facing value
     * @return true if this facing is supported
     */
    public static boolean hasCameraFacing(Context context, Facing facing) {
        // The mapped value is compared with CameraInfo.facing. One CameraInfo instance is refilled
        // for each camera index.
        int mapped = (Integer) new Mapper.Mapper1().map(facing);
        Camera.CameraInfo info = new Camera.CameraInfo();
        int num = Camera.getNumberOfCameras();
        for (int i = 0; i < num; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mapped) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes a bitmap from a byte array which must represent a JPEG.
     * Since this method could be computationally expensive, the suggestion to
     * call this is on a background thread.
     *
     * @param jpeg a byte array representing a JPEG
     */
    @WorkerThread
    public static Bitmap decodeBitmap(@NonNull final byte[] jpeg) {
        return decodeBitmap(jpeg, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Decodes a bitmap from a byte array which must represent a JPEG.
     * Since this method could be computationally expensive, this calls
     * {@link #decodeBitmap(byte[], int, int)} with a background thread, and calls
     * the callback once it's finished with the UI thread.
     *
     * @param jpeg a byte array representing a JPEG
     * @param callback a non-null callback
     */
    public static void decodeBitmap(@NonNull final byte[] jpeg, @NonNull final BitmapCallback callback) {
        decodeBitmap(jpeg, Integer.MAX_VALUE, Integer.MAX_VALUE, callback);
    }

    /**
     * Decodes a bitmap from a byte array which must represent a JPEG.
     * Since this method could be computationally expensive, this calls
     * {@link #decodeBitmap(byte[], int, int)} with a background thread, and calls
     * the callback once it's finished with the UI thread.
     *
     * This version lets you resize the bitmap to a maximum width and height.
     *
     * @param jpeg a byte array representing a JPEG
     * @param callback a non-null callback
     */
    public static void decodeBitmap(@NonNull final byte[] jpeg,
                                    final int maxWidth,
                                    final int maxHeight,
                                    @NonNull final BitmapCallback callback) {
        // The Handler binds to the calling thread's Looper, so the callback runs on that thread.
        // Calling this from a thread without a Looper throws.
        final Handler ui = new Handler();
        WorkerHandler.run(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeBitmap(jpeg, maxWidth, maxHeight);
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Decodes a bitmap from a byte array which must represent a JPEG.
     * Since this method could be computationally expensive, the suggestion to
     * call this is on a background thread.
     *
     * This version lets you resize the bitmap to a maximum width and height.
     *
     * @param jpeg a byte array representing a JPEG
     */
    @WorkerThread
    public static Bitmap decodeBitmap(@NonNull final byte[] jpeg, int maxWidth, int maxHeight) {
        // Check the output width and height.
        Integer maxOutWidth = maxWidth > 0 ? maxWidth : Integer.MAX_VALUE;
        // A width or height of zero or less means no limit on that side.
        Integer maxOutHeight = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE;

        // Read EXIF data to learn about byte array rotation.
        int exifRotation = 0;
        boolean exifFlip = false;
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(jpeg);
            ExifInterface exif = new ExifInterface(stream);
            Integer exifOrient = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Transpose and transverse count as 90 and 270 degrees, and vertical flip counts as
            // 180. The mirror part is recorded separately in exifFlip.
            switch (exifOrient) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    exifRotation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    exifRotation = 0;
                    break;
            }
            exifFlip = exifOrient == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                    || exifOrient == ExifInterface.ORIENTATION_FLIP_VERTICAL
                    || exifOrient == ExifInterface.ORIENTATION_TRANSPOSE
                    || exifOrient == ExifInterface.ORIENTATION_TRANSVERSE;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) { }
            }
        }

        // Decode the bitmap.
        Bitmap bitmap;
        // A two-pass decode happens only when a limit is set: first the bounds, then the sampled
        // pixels. Without limits the image is decoded at full size.
        if (maxOutWidth < Integer.MAX_VALUE || maxOutHeight < Integer.MAX_VALUE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
            // For 90 or 270 degrees the sides are swapped so the limits apply to the upright
            // image. For example, 4000x3000 rotated 90 is checked as 3000 wide and 4000 high.
            int outHeight = exifRotation % 180 == 0 ? options.outHeight : options.outWidth;
            int outWidth = exifRotation % 180 == 0 ? options.outWidth : options.outHeight;
            options.inSampleSize = computeSampleSize(outWidth, outHeight, maxOutWidth, maxOutHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        } else {
            bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        }

        // Rotate the bitmap if needed.
        if (exifRotation != 0 || exifFlip) {
            Matrix matrix = new Matrix();
            matrix.setRotate(exifRotation);
            if (exifFlip) {
                matrix.postScale(-1, 1);
            }
            Bitmap oldBitmap = bitmap;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            oldBitmap.recycle();
        }

        return bitmap;
    }

    /**
     * Doubles until both sides are below their limits; an exact match still doubles. For example,
     * 4000x3000 with 1000x1000 limits gives 8, which produces 500x375.
     */
    private static int computeSampleSize(final int width, final int height, final int maxWidth, final int maxHeight) {
        int inSampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            while ((height / inSampleSize) >= maxHeight
                    || (width / inSampleSize) >= maxWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public interface BitmapCallback {
        @UiThread void onBitmapReady(Bitmap bitmap);
    }
}
