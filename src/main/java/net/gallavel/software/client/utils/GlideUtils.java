/*
 * Wraps Glide image loading for image views and bitmap targets, and turns stored keys into
 * loadable addresses. The loaders differ in how they build the address: getUrl signs a key with
 * the app's OSS client, getLoadUrl prefixes a path with a fixed server base, and others pass the
 * value on unchanged. They also differ in placeholder, size limit and caching. drawImg renders a
 * filled circle with text, which the avatar loaders show when the url is empty. clearGlideCache
 * empties Glide's disk cache off the main thread.
 */
package net.gallavel.software.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

import net.gallavel.software.client.api.ServerAddress;
import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * @des   图片加载类
 */

public class GlideUtils {

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param imageAddr
     */
    public static void loadUrl(Context context, String companyId, ImageView imageView, String imageAddr) {
        // A companyId containing "SELF" selects a signed OSS address via getUrl. Any other value,
        // null included, uses the server path from getLoadUrl; both branches share the
        // transformation and placeholders.
        if (companyId != null && companyId.contains("SELF")) {         //判断是否是自开发项目
            GlideApp.with(context)
                    .load(GlideUtils.getUrl(imageAddr))
                    .transform(new IconTransformation(context, imageAddr))
                    .placeholder(R.drawable.failed_to_load)
                    .error(R.drawable.failed_to_load)
                    .into(imageView);
        } else {
            GlideApp.with(context)
                    .load(GlideUtils.getLoadUrl(imageAddr))
                    .transform(new IconTransformation(context, imageAddr))
                    .placeholder(R.drawable.failed_to_load)
                    .error(R.drawable.failed_to_load)
                    .into(imageView);
        }
    }

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param imageAddr
     */
    public static void loadOssUrl(Context context, ImageView imageView, String imageAddr) {
        // Keys not already starting with "Pictures" get a "Pictures/" prefix before signing, so
        // "a.jpg" becomes "Pictures/a.jpg". The transformation still receives the unprefixed
        // address, and imageAddr must be non-null because startsWith is called on it.
        GlideApp.with(context)
                .load(GlideUtils.getUrl(imageAddr.startsWith("Pictures") ? imageAddr : "Pictures/" + imageAddr))
                .transform(new IconTransformation(context, imageAddr))
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .into(imageView);
    }

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param imageAddr
     */
    public static void loadNormalOssUrl(Context context, ImageView imageView, String imageAddr) {
        // Unlike loadOssUrl, the key is signed as given, with no prefix added.
        String imageUrl = GlideUtils.getUrl(imageAddr);
        GlideApp.with(context)
                .load(imageUrl)

                .transform(new IconTransformation(context, imageAddr))
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .into(imageView);
    }


    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadUrl(Context context, ImageView imageView, String url) {
        // Always goes through getLoadUrl, like the non-SELF branch of the companyId overload.
        GlideApp.with(context)
                .load(GlideUtils.getLoadUrl(url))
                .transform(new IconTransformation(context, url))
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .into(imageView);
    }

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadProjectUrl(Context context, ImageView imageView, String url) {
        // Uses the project placeholder for both loading and failure, and applies no
        // transformation.
        GlideApp.with(context)
                .load(GlideUtils.getLoadUrl(url))
                .placeholder(R.drawable.project_no_image)
                .error(R.drawable.project_no_image)
                .into(imageView);
    }

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void justLoadUrl(Context context, ImageView imageView, String url) {
        // Passes url straight to ServerAddress.of without the getLoadUrl prefix. It skips both
        // caches, so each call fetches again.
        GlideApp.with(context)
                .load(ServerAddress.of(url))
                .transform(new IconTransformation(context, url))
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * 根据URL加载视频截图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadVideoScreenshot(Context context, String url, ImageView imageView) {
        // No placeholder or error drawable is set here, unlike the other URL loaders.
        GlideApp.with(context)
                .asBitmap() // prevent GIF files from playing
                .load(url)
                .transform(new IconTransformation(context, url))
                .into(imageView);
    }

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param object    可以是file，url等
     */
    public static void loadObject(Context context, ImageView imageView, Object object) {
        // Glide picks its loader from the runtime type of object, so a File, Uri, String or
        // resource id can be passed; the value is not rewritten.
        GlideApp.with(context)
                .load(object)
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .into(imageView);
    }

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadLogoUrl(Context context, ImageView imageView, String url) {
        // The URL is used as given, with the login logo shown while loading and on failure.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.login_logo)
                .error(R.drawable.login_logo)
                .into(imageView);
    }

    /**
     * override(480, 720) asks Glide for a 480 by 720 pixel target size instead of the view's
     * measured size.
     */
    public static void loadUrlWithSize(Context context, ImageView imageView, String url) {
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.avatar_ph)
                .error(R.drawable.avatar_ph)
                .override(480, 720)
                .into(imageView);
    }

    /**
     * Shows the failure drawable directly, for callers with nothing to load.
     */
    public static void loadNoImage(Context context, ImageView imageView) {
        GlideApp.with(context)
                .load(R.drawable.failed_to_load)
                .into(imageView);
    }

    /**
     * 头像加载，压缩
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadAvatarWithSize(Context context, ImageView imageView, String url, String username) {
        // The view must already have layout params, since their width and height are read for the
        // fallback bitmap.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (TextUtils.isEmpty(url)) {
            // With no URL, a text avatar is drawn at half the declared view size. WRAP_CONTENT
            // (-2) halves to -1 and MATCH_PARENT (-1) to 0, and drawImg turns either into 60
            // pixels.
            imageView.setImageBitmap(drawImg(ContextCompat.getColor(context, R.color.colorBlue), ContextCompat.getColor(context, R.color.colorBlue), Color.WHITE, username, layoutParams.width / 2, layoutParams.height / 2));
        } else {
            String imageUrl;
            // The stored staff flag picks the address form: when it is set, getLoadUrl builds a
            // server path; otherwise getUrl signs the key.
            if (SPDao.getOurStaff()) {
                imageUrl = GlideUtils.getLoadUrl(url);
            } else {
                imageUrl = GlideUtils.getUrl(url);
            }
            // Skipping both caches means a changed avatar under the same address is fetched again.
            // dontAnimate removes the transition from the placeholder.
            GlideApp.with(context)
                    .load(imageUrl)
                    .fitCenter()
                    .placeholder(R.drawable.avatar_ph)
                    .error(R.drawable.avatar_ph)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .override(480, 720)
                    .into(imageView);
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap filled with bitmapColor, with a circle in backColor and the
     * text in txtColor. A size of zero or less becomes 60 pixels, and null text becomes a single
     * space.
     */
    public static Bitmap drawImg(int bitmapColor, int backColor, int txtColor, String text, int circleWidth, int circleHeight) {
        if (circleHeight <= 0) {
            circleHeight = 60;
        }
        if (circleWidth <= 0) {
            circleWidth = 60;
        }
        if (text == null) {
            text = " ";
        }
        Bitmap bitmap = Bitmap.createBitmap(circleWidth, circleHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bitmapColor);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(backColor);
        // The circle takes the smaller half-side, so it fits a non-square bitmap. For example, 120
        // by 80 gives radius 40 centred at (60, 40).
        int raduis = Math.min(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, raduis, paint);

        Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is a third of the bitmap height, and the baseline sits half of that below the
        // centre. For an 80-pixel height, the size is 26 by integer division and the baseline is
        // 40 + 13 = 53.
        txtPaint.setTextSize(bitmap.getHeight() / 3);
        txtPaint.setColor(txtColor);
        txtPaint.setStrokeWidth(10);
        txtPaint.setTextSize(bitmap.getHeight() / 3);
        float txtWid = txtPaint.measureText(text);

        // A single character is centred horizontally. Longer text starts at the leftover width
        // divided by the character count: width 120, measured width 80 and two characters give x =
        // 20, while three characters give about 13.3.
        if (text.length() == 1) {
            canvas.drawText(text, (bitmap.getWidth() - txtWid) / 2, bitmap.getHeight() / 2 + bitmap.getHeight() / 3 / 2, txtPaint);
        } else {
            canvas.drawText(text, (bitmap.getWidth() - txtWid) / text.length(), bitmap.getHeight() / 2 + bitmap.getHeight() / 3 / 2, txtPaint);
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 装修头像，压缩
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadOurAvatarWithSize(Context context, ImageView imageView, String url, String username) {
        // Same as loadAvatarWithSize, except a non-empty URL always goes through getLoadUrl,
        // whatever the staff flag says.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(drawImg(ContextCompat.getColor(context, R.color.colorBlue), ContextCompat.getColor(context, R.color.colorBlue), Color.WHITE, username, layoutParams.width / 2, layoutParams.height / 2));
        } else {
            GlideApp.with(context)
                    .load(GlideUtils.getLoadUrl(url))
                    .fitCenter()
                    .placeholder(R.drawable.avatar_ph)
                    .error(R.drawable.avatar_ph)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .override(480, 720)
                    .into(imageView);
        }
    }


    /**
     * 业主头像，压缩
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadCustomerAvatarWithSize(Context context, ImageView imageView, String url, String username) {
        // Counterpart of loadOurAvatarWithSize that always signs the key with getUrl.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(drawImg(ContextCompat.getColor(context, R.color.colorBlue), ContextCompat.getColor(context, R.color.colorBlue), Color.WHITE, username, layoutParams.width / 2, layoutParams.height / 2));
        } else {
            GlideApp.with(context)
                    .load(GlideUtils.getUrl(url))
                    .fitCenter()
                    .placeholder(R.drawable.avatar_ph)
                    .error(R.drawable.avatar_ph)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .override(480, 720)
                    .into(imageView);
        }
    }

    /**
     * 网络视频会议头像加载
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadVideoMemberAvatar(Context context, ImageView imageView, String url) {
        // Picks the address the way loadAvatarWithSize does, but draws no text fallback when url
        // is empty.
        String imageUrl;
        if (SPDao.getOurStaff()) {
            imageUrl = GlideUtils.getLoadUrl(url);
        } else {
            imageUrl = GlideUtils.getUrl(url);
        }
        GlideApp.with(context)
                .load(imageUrl)
                .fitCenter()
                .placeholder(R.drawable.avatar_ph)
                .error(R.drawable.avatar_ph)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .override(480, 720)
                .into(imageView);
    }


    /**
     * Delivers the signed image to the caller's target as a bitmap, bypassing both the memory and
     * disk caches.
     */
    public static void loadAsBitmap(Context context, String imgAddr, SimpleTarget<Bitmap> bitmapSimpleTarget) {
        GlideApp.with(context)
                .asBitmap()
                .load(GlideUtils.getUrl(imgAddr))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(bitmapSimpleTarget);
    }

    /**
     * File counterpart of loadAsBitmap, also without caching.
     */
    public static void loadFileAsBitmap(Context context, File file, SimpleTarget<Bitmap> bitmapSimpleTarget) {
        GlideApp.with(context)
                .asBitmap()
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(bitmapSimpleTarget);
    }

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param imageAddr
     */
    public static void loadDrawingUrl(Context context, ImageView imageView, String imageAddr, RequestListener<Bitmap> listener) {
        // The listener sees success or failure before the view is updated. Returning true from it
        // stops Glide from setting the result or error drawable on the view.
        GlideApp.with(context)
                .asBitmap()
                .load(GlideUtils.getUrl(imageAddr))
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(listener)
                .into(imageView);
    }

    /**
     * 根据URL加载图片
     *
     * @param context
     * @param imageView
     * @param imageAddr
     */
    public static void loadDrawingUrl(Context context, ImageView imageView, String imageAddr) {
        // Same request as the listener overload, without a callback.
        GlideApp.with(context)
                .asBitmap()
                .load(GlideUtils.getUrl(imageAddr))
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * 根据File加载图片
     *
     * @param context
     * @param imageView
     * @param file
     */
    public static void loadFile(Context context, ImageView imageView, File file) {
        GlideApp.with(context)
                .load(file)
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .transform(new IconTransformation(context, file))
                .into(imageView);
    }

    /**
     * The transformation is built from a fixed int here, not from the file as in loadFile.
     */
    public static void loadVideoThumbFile(Context context, ImageView imageView, File file) {
        GlideApp.with(context)
                .load(file)
                .placeholder(R.drawable.failed_to_load)
                .error(R.drawable.failed_to_load)
                .transform(new IconTransformation(context, 2))
                .into(imageView);
    }

    /**
     * 根据File加载图片, 不缓存
     *
     * @param context
     * @param imageView
     * @param file
     */
    public static void loadFileWithoutCache(Context context, ImageView imageView, File file) {
        // Sets no placeholder or error drawable. Skipping both caches makes an overwritten file at
        // the same path be read again.
        GlideApp.with(context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(new IconTransformation(context, file))
                .into(imageView);
    }

    /**
     * 根据File加载图片，压缩
     *
     * @param context
     * @param imageView
     * @param file
     */
    public static void loadFileWithSize(Context context, ImageView imageView, File file) {
        // Combines the file transformation with the 480 by 720 target size, while keeping Glide's
        // default caching.
        GlideApp.with(context)
                .load(file)
                .transform(new IconTransformation(context, file))
                .override(480, 720)
                .into(imageView);
    }

    /**
     * 图片加载，压缩
     *
     * @param context
     * @param imageView
     * @param resId
     */
    public static void loadResWithSize(Context context, ImageView imageView, int resId) {
        GlideApp.with(context)
                .load(resId)
                .override(480, 720)
                .into(imageView);
    }

    /**
     * 图片加载
     *
     * @param context
     * @param imageView
     * @param resId
     */
    public static void loadRes(Context context, ImageView imageView, int resId) {
        GlideApp.with(context)
                .load(resId)
                .into(imageView);
    }

    /**
     * 图片加载
     *
     * @param context
     * @param imageView
     * @param imgBytes
     */
    public static void loadBytes(Context context, ImageView imageView, byte[] imgBytes) {
        // Calls Glide directly rather than GlideApp, and caches both source and decoded data on
        // disk.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imgBytes).apply(options).into(imageView);
    }

    /**
     * @param context
     * @description 清除Glide缓存
     */
    public static void clearGlideCache(final Context context) {
        // Glide's clearDiskCache must not run on the main thread, so on the main looper the work
        // moves to a new thread. On any other thread it runs in the caller's thread and blocks
        // until done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread() {
                public void run() {
                    super.run();
                    GlideApp.get(context).clearDiskCache();
                }
            }.start();
        } else {
            GlideApp.get(context).clearDiskCache();
        }
    }

    /**
     * Null or empty input returns an empty string. Paths starting with "invoicing1", with or
     * without a leading slash, are appended to the fixed server base as they are. Any other path
     * gets an "invoicing/" segment in between, so "a.jpg" becomes base + "invoicing/a.jpg"; the
     * joined string then goes through ServerAddress.of.
     */
    public static String getLoadUrl(String serviceUrl) {
        if (TextUtils.isEmpty(serviceUrl)) {
            return "";
        }
        if (serviceUrl.startsWith("/invoicing1") || serviceUrl.startsWith("invoicing1")) {
            return ServerAddress.of("http://server.example:9302/" + serviceUrl);
        }
        return ServerAddress.of("http://server.example:9302/invoicing/" + serviceUrl);
    }

    /**
     * Returns null when no OSS client exists or signing throws, so callers may pass null to Glide,
     * which then shows the error drawable. The expiry is given in seconds: 30*24*3600
     * = 2,592,000, which is 30 days.
     */
    public static String getUrl(String key) {
        String s = null;
        try {
            if (App.getInstance().getOss() != null) {
                s = App.getInstance().getOss().presignConstrainedObjectURL("pdoss01", key, 30 * 24 * 3600L);
            }
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getOnlineVideoUrl(String key) {
        // Works like getUrl, but with the online video OSS client, its own bucket and the same
        // 30-day expiry. A ClientException is caught without logging, and null is returned.
        String s = null;
        try {
            if (App.getInstance().getOnlineVideoOss() != null) {
                s = App.getInstance().getOnlineVideoOss().presignConstrainedObjectURL("pdoss02", key, 30 * 24 * 3600L);
            }
        } catch (ClientException e) {
        }
        return s;
    }

}
