package net.gallavel.software.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Puts a watermark image (such as a rendered watermark view) onto a photo.
 */
public class WaterMarkerUtils {

    /**
     * Draws the view as it currently looks into a new bitmap; null if the view has no size even
     * after measuring it.
     */
    public static Bitmap getViewBitMap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            if (width <= 0 || height <= 0) return null;
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A copy of src with watermark in its lower left corner, paddings in dp. The watermark is
     * scaled so that it takes the same share of the photo's short side as the view took of the
     * screen's short side, so the photo looks like the preview did. Without a watermark the copy
     * is plain.
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark,
                                                   int paddingLeft, int paddingBottom) {
        if (src == null) return null;
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = src.copy(config, true);
        if (watermark == null) return result;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        int photoShort = Math.min(src.getWidth(), src.getHeight());
        float scale = screenShort > 0 ? photoShort / (float) screenShort : 1f;
        float width = watermark.getWidth() * scale;
        float height = watermark.getHeight() * scale;
        float left = paddingLeft * metrics.density * scale;
        float bottom = result.getHeight() - paddingBottom * metrics.density * scale;
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(watermark, null, new RectF(left, bottom - height, left + width, bottom),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
