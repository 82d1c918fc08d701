/*
 * Lets the user draw a signature, saves it as a watermarked PNG on external storage and returns
 * the file path to the caller. startSignature passes the acceptor name, initBefore reads it, and
 * the save button runs addPngSignatureToGallery, which writes the image through saveBitmapToJPG
 * and then asks the media scanner to index it. The path goes back in the "signaturePath" extra
 * with RESULT_OK; a failed write keeps the screen open.
 */
package net.gallavel.software.client.module.review;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;

public class SingleSignatureActivity extends Activity {

    @BindView(R.id.singleSignatureSave)
    TextView singleSignatureSave;
    @BindView(R.id.singleSignatureBar)
    Toolbar singleSignatureBar;
    @BindView(R.id.singleSignaturePad)
    SignaturePad singleSignaturePad;
    @BindView(R.id.singleSignatureClear)
    Button singleSignatureClear;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_single_signature;
    }

    /**
     * Second watermark line; when the extra is missing it is null and string concatenation prints
     * "null".
     */
    private String acceptName;

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            acceptName = getIntent().getStringExtra("acceptName");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        singleSignatureBar.setNavigationOnClickListener(v -> finish());
    }

    @OnClick({R.id.singleSignatureClear, R.id.singleSignatureSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.singleSignatureClear:
                singleSignaturePad.clear();
                break;
            case R.id.singleSignatureSave:
                // The file name is a generated id appended directly to SD_PATH, with no extension
                // added here.
                File signatureFile = new File(ConstantValues.SD_PATH + FileUtils.getImageUUIDStr());
                // Only a successful write closes the screen with a result.
                if (addPngSignatureToGallery(singleSignaturePad.getSignatureBitmap(), signatureFile, acceptName)) {
                    Intent intent = new Intent();
                    intent.putExtra("signaturePath", signatureFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void scanMediaFile(File photo) {
        // The broadcast asks the system media scanner to index the new file so gallery apps can
        // list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        SingleSignatureActivity.this.sendBroadcast(mediaScanIntent);
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo, String acceptName) throws IOException {
        // Copies the pad image onto an opaque white ARGB_8888 canvas so any transparent pixels
        // become white in the saved file.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // The watermark text is the current time, then acceptName on a second line, separated by
        // CRLF.
        newBitmap = FileUtils.createWatermark(this, newBitmap,
                DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss") + "\r\n" + acceptName);

        OutputStream stream = new FileOutputStream(photo);
        // Encoded as PNG despite the method name; Android ignores the quality value for PNG.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        stream.close();
    }

    /**
     * Returns true only when the file was written; an IOException is printed and reported as
     * false.
     */
    public boolean addPngSignatureToGallery(Bitmap signature, File file, String acceptName) {
        boolean result = false;
        try {
            saveBitmapToJPG(signature, file, acceptName);
            scanMediaFile(file);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The caller receives "signaturePath" in onActivityResult under requestCode.
     */
    public static void startSignature(Activity activity, int requestCode, String acceptName) {
        Intent intent = new Intent(activity, SingleSignatureActivity.class);
        intent.putExtra("acceptName", acceptName);
        activity.startActivityForResult(intent, requestCode);
    }
}
