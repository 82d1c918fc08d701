/*
 * Collects a display name for a phone number that had no user at login, registers it with the
 * server, then returns to the login screen. The phone number arrives as the "phone" extra, which
 * start writes and initBefore reads. The register button is enabled only while the name has at
 * least two characters. A successful registration resets the shared countdown value App.timeValue
 * to 60 before this screen finishes.
 */
package net.gallavel.software.client.module.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;

public class CompleteNameActivity extends Activity {

    @BindView(R.id.completeNameEt)
    EditText completeNameEt;
    @BindView(R.id.completeNameBt)
    Button completeNameBt;
    /**
     * Phone number from the launching intent; it stays null when the extra is absent, and then a
     * click on the button does nothing.
     */
    private String phoneNum;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_complete_name;
    }

    @Override
    protected void initBefore() {
        super.initBefore();

        if (getIntent() != null) {
            phoneNum = getIntent().getStringExtra("phone");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        completeNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two characters is the minimum: "A" keeps the button grey and disabled, while
                // "Al" turns it blue and clickable, and deleting back to one character greys it
                // again.
                if (s.length() >= 2) {
                    completeNameBt.setEnabled(true);
                    completeNameBt.setBackground(ContextCompat.getDrawable(getTheContext(), R.drawable.blue_round_button));
                    completeNameBt.setClickable(true);
                } else {
                    completeNameBt.setEnabled(false);
                    completeNameBt.setBackground(ContextCompat.getDrawable(getTheContext(), R.drawable.grey_round_button));
                    completeNameBt.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.completeNameBt)
    public void onViewClicked() {

        // Without a phone number no request is sent and no dialog appears.
        if (!TextUtils.isEmpty(phoneNum)) {
            showDialog();
            // The subscription is bound to this activity's lifecycle, and the dialog is dismissed
            // on completion whether or not the request failed.
            ApiTask.userRegister(phoneNum, completeNameEt.getText().toString())
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            dismissDialog();
                        }

                        @Override
                        public void doOnNext(CommonBean commonBean) {
                            ToastUtils.showShort("注册成功");
                            // LoginActivity is opened without a "phone" extra, so no quick login
                            // runs there.
                            ActivityUtils.startActivity(LoginActivity.class);
                            App.timeValue = 60;
                            finish();
                        }
                    });
        }
    }

    /**
     * Writes the "phone" extra that initBefore reads back.
     */
    public static void start(Context context, String phoneNum) {
        Intent intent = new Intent(context, CompleteNameActivity.class);
        intent.putExtra("phone", phoneNum);
        context.startActivity(intent);
    }
}
