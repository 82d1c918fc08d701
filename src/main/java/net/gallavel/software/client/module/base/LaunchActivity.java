/*
 * Splash screen that routes the user using values stored through SPDao. Unless the stay-logged-in
 * flag is set, it first clears all stored values. After one second it opens login when no user id
 * is stored. Otherwise it opens the company list for own staff without a company, or, when no
 * assessment type is stored, the company list for staff and template selection for others. In
 * every other case it opens the main screen, and it always finishes itself.
 */
package net.gallavel.software.client.module.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.login.LoginActivity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.profile.CompanyListActivity;
import net.gallavel.software.client.module.profile.TemplateAliasActivity;

/**
 * 打开应用条状图片界面
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clear runs before the delayed check, so routing below reads the values left after
        // it.
        if (!SPDao.getStayLogin()) {
            SPDao.clearAll();
        }
        setContentView(R.layout.activity_launcher);
        //延迟进入
        new Handler().postDelayed(() -> {
            if (TextUtils.isEmpty(SPDao.getUserId())) {
                //进入登录界面
                ActivityUtils.startActivity(LoginActivity.class);
            } else {
                // Checked before the assessment type, so a staff member without a company goes to
                // the company list even if an assessment type is stored.
                if (TextUtils.isEmpty(SPDao.getCompanyId()) && SPDao.getOurStaff()) {
                    //我方人员未选择公司，跳转公司列表
                    CompanyListActivity.start(LaunchActivity.this, true);
                } else {
                    if (TextUtils.isEmpty(SPDao.getAssessType())) {
                        if (SPDao.getOurStaff()) {
                            //我方人员跳转公司列表
                            CompanyListActivity.start(LaunchActivity.this, true);
                        } else {
                            //模板选择
                            TemplateAliasActivity.start(LaunchActivity.this, true);
                        }
                    } else {
                        //进入应用
                        ActivityUtils.startActivity(MainActivity.class);
                    }
                }
            }
            // Reached on every branch, so the splash screen is removed once the next screen has
            // been started.
            finish();
        }, 1000);
    }
}
