/*
 * Returns a QR scan result to the activity that started this one. Tapping "select image" opens the
 * system content picker. When a picked image comes back, it is copied to a temporary file through
 * FileUtil and decoded by CodeUtils on an io thread while a dialog shows. The resulting bundle is
 * delivered on the main thread as the result extras, and the activity then finishes. The
 * subscription is composed with bindToLifecycle from the base Activity.
 */
package net.gallavel.software.client.module.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import net.gallavel.software.client.R;
import net.gallavel.software.client.utils.FileUtil;

/**
 * QR scanner started for a result. The frame layout is the preview area; a code can also be read
 * from an image picked with "select image". The result goes back as the extras
 * CodeUtils.RESULT_TYPE (RESULT_SUCCESS or RESULT_FAILED) and CodeUtils.RESULT_STRING.
 */
public class ScanCaptureActivity extends Activity {

    @BindView(R.id.scan_capture_select_image)
    TextView scanCaptureSelectImage;
    @BindView(R.id.scan_capture_back)
    Toolbar scanCaptureBack;
    @BindView(R.id.scan_capture_layout)
    FrameLayout scanCaptureLayout;

    /**
     * Tells the picker's reply apart in onActivityResult; a result with any other request code is
     * ignored there.
     */
    private static final int SELECT_IMAGE_REQUEST = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_scan_capture;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Leaving through the navigation icon never calls setResult, so the caller sees Android's
        // default RESULT_CANCELED with no extras.
        scanCaptureBack.setNavigationOnClickListener(v -> finish());
    }

    @OnClick(R.id.scan_capture_select_image)
    public void onViewClicked() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which the
        // copy into a temp file needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the scanner open.
        if (requestCode != SELECT_IMAGE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Shown before the background work starts and dismissed only in the subscriber, so the
        // dialog stays up until a bundle arrives.
        showDialog();
        // The picked image is copied to a local file and decoded off the main thread; an unreadable
        // image counts as a failed scan.
        Observable.fromCallable(() -> {
            // The bundle starts as a failure and becomes a success only if onAnalyzeSuccess runs
            // before it is returned; onAnalyzeFailed leaves the preset values as they are.
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
            // data is the method parameter captured by the lambda and is read here on the io
            // thread.
            File file = FileUtil.getTempFile(getTheContext(), data.getData());
            CodeUtils.analyzeBitmap(file.getAbsolutePath(), new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                    bundle.putString(CodeUtils.RESULT_STRING, result);
                }

                @Override
                public void onAnalyzeFailed() {
                }
            });
            return bundle;
        })
                .onErrorReturn(throwable -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
                    bundle.putString(CodeUtils.RESULT_STRING, "");
                    return bundle;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(bundle -> {
                    dismissDialog();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(bundle);
                    // Failed scans also return RESULT_OK, so the caller must read RESULT_TYPE to
                    // tell success from failure; RESULT_STRING is "" on failure.
                    setResult(RESULT_OK, resultIntent);
                    finish();
                });
    }
}
