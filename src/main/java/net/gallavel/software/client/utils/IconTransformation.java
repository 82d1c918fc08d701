/*
 * Glide bitmap transformation that draws the video_type_icon drawable centered on loaded images of
 * video items and leaves other images unchanged. Each constructor decodes the icon and sets
 * fileType, and transform consults only that value: 2 means add the icon, anything else means
 * return the bitmap as is.
 */
package net.gallavel.software.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.security.MessageDigest;

import net.gallavel.software.client.R;

/**
 * 加图标的处理，如视频资料
 */
public class IconTransformation extends BitmapTransformation {
    private Context context;
    private Bitmap                     iconBmp;
    /**
     * 1 leaves the bitmap untouched and 2 adds the icon; any other value, including the default 0,
     * also leaves it untouched.
     */
    private int fileType;

    public IconTransformation(Context context, String path) {
        this.context = context;
        // 初始化参数
        initParams();
        // A null or empty path counts as a plain image. Matching is case-insensitive, so
        // "CLIP.MP4" also gets the icon, and an ending other than .mp4 or .png leaves fileType at
        // 0.
        if (TextUtils.isEmpty(path)) {
            this.fileType = 1;
        } else if (path.toLowerCase().endsWith(".mp4")) {
            this.fileType = 2;
        } else if (path.toLowerCase().endsWith(".png")) {
            this.fileType = 1;
        }
    }

    public IconTransformation(Context context, File file) {
        // context is set before initParams because the icon is decoded from its resources.
        this.context = context;
        // 初始化参数
        initParams();

        // Unlike the path constructor, every non-.mp4 name here falls back to 1.
        if (file.getName().toLowerCase().endsWith(".mp4")) {
            this.fileType = 2;
        } else {
            this.fileType = 1;
        }
    }

    public IconTransformation(Context context, int fileType) {
        this.context = context;
        // 初始化参数
        initParams();

        this.fileType = fileType;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private void initParams() {
        iconBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_type_icon);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        switch (fileType) {
            case 1:
                break;
            case 2:
                toTransform = addVideoIcon(toTransform);
                break;
        }
        return toTransform;
    }

    /**
     * 加视频图标
     */
    private Bitmap addVideoIcon(Bitmap oldbitmap) {
        // Draws onto the incoming bitmap itself rather than a copy, so Canvas needs it to be
        // mutable. The icon is centered by integer division; for example, a 400×300 image with a
        // 64×64 icon puts the icon's top-left corner at (168, 118).
        int width = oldbitmap.getWidth();
        int height = oldbitmap.getHeight();

        int iconbmpWidth = iconBmp.getWidth();
        int iconbmpHeight = iconBmp.getHeight();

        // 创建操作图片是用的Canvas画布
        Canvas canvas = new Canvas(oldbitmap);

        // 在画布上画上源图片
        canvas.drawBitmap(oldbitmap, 0, 0, null);

        // 在画布上画上图标
        canvas.drawBitmap(iconBmp, (width - iconbmpWidth) / 2, (height - iconbmpHeight) / 2, null);

        return oldbitmap;
    }

}
