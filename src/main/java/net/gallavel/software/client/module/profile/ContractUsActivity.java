/*
 * Contact screen with two tappable rows. The email row copies a fixed address to the clipboard and
 * shows a short toast, and the phone row opens the dialer with a fixed number filled in. The
 * toolbar's navigation button closes the screen.
 */
package net.gallavel.software.client.module.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;

public class ContractUsActivity extends Activity {

    @BindView(R.id.contract_us_bar)
    Toolbar contractUsBar;
    @BindView(R.id.contractUsEmailLayout)
    RelativeLayout contractUsEmailLayout;
    @BindView(R.id.contractUsPhoneLayout)
    RelativeLayout contractUsPhoneLayout;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contract_us;
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        contractUsBar.setNavigationOnClickListener(v -> finish());
    }

    @OnClick({R.id.contractUsEmailLayout, R.id.contractUsPhoneLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contractUsEmailLayout:
                // getSystemService can return null, so the copy and the toast happen only when a
                // clipboard manager exists.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", "service@contact.example");
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                    ToastUtils.showShort("复制成功");
                }
                break;
            case R.id.contractUsPhoneLayout:
                // ACTION_DIAL only fills in the number and leaves placing the call to the user, so
                // no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:000-00000000");
                intent.setData(data);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
