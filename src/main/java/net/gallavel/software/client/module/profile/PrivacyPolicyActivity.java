/*
 * Shows the activity_privacy_policy layout and sets nothing else in code; pressing the toolbar's
 * navigation button closes the screen.
 */
package net.gallavel.software.client.module.profile;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;

public class PrivacyPolicyActivity extends Activity {

    @BindView(R.id.privacyPolicyBar)
    Toolbar privacyPolicyBar;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        privacyPolicyBar.setNavigationOnClickListener(v -> finish());
    }
}
