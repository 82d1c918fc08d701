/*
 * Runs a two-tab login screen: tab 0 signs in with an SMS verification code and tab 1 with account
 * and password, and both pass the credentials to LoginPresenter.startLogin. The selected tab index
 * is kept in loginType, which the text watchers and the shared button consult, so one button
 * either requests a code or submits a password. A code request creates a CountDownTimer, which the
 * SMSSDK event handler starts once the code is sent; each tick writes the remaining seconds into
 * the static App.timeValue and into the button label. The presenter answers through the LoginView
 * methods, which route to the main screen, the company list or name completion. A non-empty
 * "phone" extra triggers an immediate password login.
 */
package net.gallavel.software.client.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.profile.CompanyListActivity;
import net.gallavel.software.client.module.profile.PrivacyPolicyActivity;

public class LoginActivity extends Activity<LoginPresenter> implements LoginContract.LoginView {

    @BindView(R.id.loginClose)
    ImageView loginClose;
    @BindView(R.id.loginTab)
    TabLayout loginTab;
    @BindView(R.id.accountOverdueNotify)
    TextView accountOverdueNotify;
    @BindView(R.id.phone_num)
    EditText phoneNum;
    @BindView(R.id.code_num)
    EditText codeNum;
    @BindView(R.id.noCodeNotify)
    TextView noCodeNotify;
    @BindView(R.id.phoneCodeLoginBt)
    Button phoneCodeLoginBt;
    @BindView(R.id.privacyPolicyBt)
    TextView privacyPolicyBt;
    /**
     * Index of the selected tab: 0 for verification code, 1 for password. It starts at 0 until a
     * tab selection is reported.
     */
    private int loginType;
    /**
     * Phone number from the "phone" extra; when it is non-empty, initWidget logs in with it
     * straight away.
     */
    private String quickPhone;

    /**
     * Created on the first code request and reused after that; it is cancelled and cleared when
     * the password tab is selected or the activity is destroyed.
     */
    private Timer timer;

    @Override
    protected int getContentLayoutId() {
        // On Android 6.0 (API 23) and later this requests dark status-bar icons before the layout
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return R.layout.activity_login;
    }

    @Override
    protected void initBefore() {
        super.initBefore();

        if (getIntent() != null) {
            quickPhone = getIntent().getStringExtra("phone");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        presenter = new LoginPresenter();
        presenter.attachView(this);

        // App.timeValue is static and may still hold a leftover count from an earlier countdown;
        // resetting it makes a new timer run the full 60 seconds.
        if (App.timeValue != 60) {
            App.timeValue = 60;
        }

        loginTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loginType = tab.getPosition();
                LogUtils.e(tab.getPosition());
                switch (loginType) {
                    case 0://手机验证码登录
                        // Reseeds the countdown so the next timer built in the click handler lasts
                        // 60 seconds.
                        App.timeValue = 60;
                        phoneNum.setHint("输入手机号");
                        codeNum.setText("");
                        codeNum.setInputType(InputType.TYPE_CLASS_NUMBER);
                        codeNum.setHint("输入验证码");
                        noCodeNotify.setText("接收不到验证码");

                        phoneCodeLoginBt.setBackgroundResource(R.drawable.blue_round_button);
                        phoneCodeLoginBt.setAlpha(0.4f);
                        phoneCodeLoginBt.setText("获取验证码");
                        phoneCodeLoginBt.setClickable(true);
                        break;
                    case 1://账号密码登录
                        // Stops a running countdown so its ticks no longer relabel the button
                        // while it serves as the password login button; the next code request
                        // builds a new timer.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        phoneCodeLoginBt.setClickable(true);
                        phoneNum.setHint("输入账号");
                        codeNum.setText("");
                        // Combining the password variation with the text class masks the typed
                        // characters.
                        codeNum.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        codeNum.setHint("输入密码");
                        noCodeNotify.setText("忘记密码");
                        phoneCodeLoginBt.setBackgroundResource(R.drawable.blue_round_button);
                        phoneCodeLoginBt.setAlpha(0.4f);
                        phoneCodeLoginBt.setText("登录");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // quick login with a fixed password for the passed phone number
        if (!TextUtils.isEmpty(quickPhone)) {
            // Selecting tab 1 runs the listener registered above, which sets loginType to 1 and
            // switches the fields to password mode before they are filled.
            loginTab.getTabAt(1).select();
            // The text watchers are added further down, so these setText calls do not trigger
            // their alpha or auto-login logic.
            phoneNum.setText(quickPhone);
            codeNum.setText("QUICK_LOGIN_PASSWORD");
            if (presenter != null) {
                String phoneStr = phoneNum.getText().toString();
                String codeStr = codeNum.getText().toString();
                // Sent as a password login with an empty verification code.
                presenter.startLogin(phoneStr, "", codeStr, true);
            }
        }

        // Only a completed send of a verification code starts the countdown; other SMSSDK events
        // are ignored.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                switch (event) {
                    case SMSSDK.EVENT_GET_VERIFICATION_CODE:
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            ToastUtils.showShort("发送验证码成功,请注意查收");
                            // The timer is null here if the password tab cleared it after the
                            // request, and then no countdown starts. On a failed send the button
                            // stays clickable for another try.
                            if (timer != null) {
                                phoneCodeLoginBt.setBackgroundResource(R.drawable.gray_round_button);
                                phoneCodeLoginBt.setClickable(false);

                                timer.start();
                            }
                        } else {
                            ToastUtils.showShort("发送验证码失败");
                        }
                        break;
                }
            }
        });

        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (loginType) {
                    case 0:
                        // Eleven characters counts as a complete phone number: with 10 digits the
                        // alpha stays 0.4, and the 11th raises it to 1.0. Alpha is only a visual
                        // cue and does not control clickability.
                        if (s.length() == 11) {
                            phoneCodeLoginBt.setAlpha(1.0f);
                        } else {
                            phoneCodeLoginBt.setAlpha(0.4f);
                        }
                        break;
                    case 1:
                        // In password mode both fields are needed: an 11-character account plus at
                        // least one password character.
                        if (codeNum.length() >= 1 && s.length() == 11) {
                            phoneCodeLoginBt.setAlpha(1.0f);
                        } else {
                            phoneCodeLoginBt.setAlpha(0.4f);
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (loginType) {
                    case 0:
                        // The login is submitted with no button press whenever the code length
                        // becomes exactly 4. For example, typing "1234" submits on the fourth
                        // digit, and deleting from five characters back to four submits again.
                        if (s.length() == 4 && phoneNum.length() == 11) {
                            if (presenter != null) {
                                String phoneStr = phoneNum.getText().toString();
                                String codeStr = codeNum.getText().toString();
                                presenter.startLogin(phoneStr, codeStr, "", true);
                            }
                        }
                        break;
                    case 1:
                        // Mirrors the rule in the phone watcher, so the alpha is right whichever
                        // field is edited last.
                        if (s.length() >= 1 && phoneNum.length() == 11) {
                            phoneCodeLoginBt.setAlpha(1.0f);
                        } else {
                            phoneCodeLoginBt.setAlpha(0.4f);
                        }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.loginClose, R.id.noCodeNotify, R.id.phoneCodeLoginBt, R.id.privacyPolicyBt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginClose:
                finish();
                break;
            case R.id.noCodeNotify:
                // The help dialog's text depends on the active tab.
                switch (loginType) {
                    case 0:
                        new MaterialDialog.Builder(getTheContext())
                                .content("请注意手机是否有拦截或查看是否账号已过期")
                                .contentGravity(GravityEnum.CENTER)
                                .show();
                        break;
                    case 1:
                        new MaterialDialog.Builder(getTheContext())
                                .content("请联系管理员帮助找回密码")
                                .contentGravity(GravityEnum.CENTER)
                                .show();
                        break;
                }
                break;
            case R.id.phoneCodeLoginBt:
                switch (loginType) {
                    case 0:
                        // A phone number of any length other than 11 is ignored without feedback.
                        if (phoneNum.length() == 11) {
                            if (timer == null) {
                                // The duration is App.timeValue seconds, which the resets above
                                // keep at 60; a later start() reruns the same duration.
                                timer = new Timer(this, App.timeValue * 1000, 1000);
                            }
                            // Only sends the request; the result arrives in the EventHandler
                            // registered in initWidget, which then starts the timer.
                            SMSSDK.getVerificationCode("8827383", "86", phoneNum.getText().toString());
                        }
                        break;
                    case 1:
                        // Same completeness check as the watchers, so a dimmed button does
                        // nothing.
                        if (phoneNum.length() == 11 && codeNum.length() >= 1) {
                            if (presenter != null) {
                                String phoneStr = phoneNum.getText().toString();
                                String codeStr = codeNum.getText().toString();
                                presenter.startLogin(phoneStr, "", codeStr, true);
                            }
                        }
                }
                break;
            case R.id.privacyPolicyBt:
                ActivityUtils.startActivity(PrivacyPolicyActivity.class);
                break;
        }
    }

    public static void start(Context context, String quickPhone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", quickPhone);
        context.startActivity(intent);
    }

    /**
     * Hides the expired-account notice. An empty message, which the presenter sends after a
     * request error, shows no toast.
     */
    @Override
    public void showError(String errorMsg) {
        accountOverdueNotify.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(errorMsg))
            ToastUtils.showShort(errorMsg);
    }

    @Override
    public void showSuccess() {
        accountOverdueNotify.setVisibility(View.GONE);
        ToastUtils.showShort("登录成功");
        App.getInstance().finishAll();

        App.getInstance().connectOss();

        if (TextUtils.isEmpty(SPDao.getCompanyId()) && SPDao.getOurStaff()) {
            CompanyListActivity.start(this, true);
        } else {
            ActivityUtils.startActivity(MainActivity.class);
        }
    }

    @Override
    public void showOverDue() {
        // The screen stays open with the notice visible until the next error or success hides it.
        accountOverdueNotify.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotExist() {
        // The typed phone number goes to CompleteNameActivity, which registers it and later opens
        // this screen again.
        accountOverdueNotify.setVisibility(View.GONE);
        ToastUtils.showShort("用户不存在，请完善昵称");
        CompleteNameActivity.start(getTheContext(), phoneNum.getText().toString());
        finish();
    }

    @Override
    protected void onDestroy() {
        // unregisterAllEventHandler removes every handler registered with SMSSDK, not only this
        // screen's. Cancelling the timer stops ticks from writing to App.timeValue and to this
        // screen's views.
        super.onDestroy();

        SMSSDK.unregisterAllEventHandler();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A non-static inner class, so it updates the enclosing activity's button directly; the
     * activity reference is used only to skip ticks once the activity is finishing.
     */
    private class Timer extends CountDownTimer {

        private LoginActivity activity;

        public Timer(LoginActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!activity.isFinishing()) {
                // Example: with 59,400 ms left, 59 is stored in App.timeValue and shown as "59秒".
                App.timeValue = (int) millisUntilFinished / 1000;
                phoneCodeLoginBt.setText(millisUntilFinished / 1000 + "秒");
            }
        }

        @Override
        public void onFinish() {
            App.timeValue = 60;
            phoneCodeLoginBt.setText("获取验证码");
            phoneCodeLoginBt.setClickable(true);
            phoneCodeLoginBt.setBackgroundResource(R.drawable.blue_round_button);
        }
    }

}
