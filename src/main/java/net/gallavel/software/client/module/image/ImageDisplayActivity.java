/*
 * Shows one image in a zoomable view. It loads the image from a local file when that file exists
 * and from a URL otherwise, and a tap on the image closes the screen.
 */
package net.gallavel.software.client.module.image;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.widget.ZoomImageView;

public class ImageDisplayActivity extends Activity {
    @BindView(R.id.zoom_image)
    ZoomImageView zoomImage;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_display;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The extras are read only when an intent is present. A path that names no existing file
        // falls back to the URL.
        if (getIntent() != null) {
            zoomImage.enable();
            zoomImage.setEnabled(false);
            zoomImage.setOnClickListener(v -> finish());

            String imgPath = getIntent().getStringExtra("imgPath");
            String imgUrl = getIntent().getStringExtra("imgUrl");
            File imageFile = new File(imgPath);
            if (FileUtils.isFileExist(imageFile)) {
                GlideUtils.loadFile(this, zoomImage, imageFile);
            } else {
                GlideUtils.justLoadUrl(this, zoomImage, imgUrl);
            }
        }
    }

    /**
     * Stores both values under the same keys that initWidget reads, so callers should open this
     * screen through this method.
     */
    public static void start(Context context, String imgPath, String imgUrl) {
        Intent intent = new Intent(context, ImageDisplayActivity.class);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }
}
