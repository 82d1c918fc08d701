/*
 * Shows a QR image for a string passed in by the caller and closes on a tap on the image or its
 * surrounding layout. startQR stores the string under the "qrStr" extra, and initWidget reads it
 * back from the same key.
 */
package net.gallavel.software.client.module.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;

public class QRActivity extends Activity {
  @BindView(R.id.qrImage)
  ImageView qrImage;
  @BindView(R.id.qrLayout)
  RelativeLayout qrLayout;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_qr;
  }

  @Override
  protected void initBefore() {
    super.initBefore();
  }

  @Override
  protected void initWidget() {
    super.initWidget();
    if (getIntent() != null) {
      // Encodes the string into a 400 by 400 pixel bitmap with no logo in the centre.
      qrImage.setImageBitmap(CodeUtils.createImage(getIntent().getStringExtra("qrStr"), 400, 400, null));
    }
  }

  /**
   * Both ids close the screen; any other id falls through the switch and does nothing.
   */
  @OnClick({R.id.qrImage, R.id.qrLayout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.qrImage:
      case R.id.qrLayout:
        finish();
        break;
    }
  }

  public static void startQR(Context context, String qrStr) {
    Intent intent = new Intent(context, QRActivity.class);
    intent.putExtra("qrStr", qrStr);
    context.startActivity(intent);
  }
}
