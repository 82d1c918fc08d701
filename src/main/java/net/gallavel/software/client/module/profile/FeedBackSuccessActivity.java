/*
 * A confirmation screen whose only behaviour is closing itself: the toolbar's navigation button
 * and the OK button both call finish. The OK click arrives in onViewClicked through the binding
 * class's listener.
 */
package net.gallavel.software.client.module.profile;

import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;

public class FeedBackSuccessActivity extends Activity {

    @BindView(R.id.feedBackSuccessBar)
    Toolbar feedBackSuccessBar;
    @BindView(R.id.feedBackSuccessOk)
    Button feedBackSuccessOk;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feedback_success;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        feedBackSuccessBar.setNavigationOnClickListener(v -> finish());
    }

    @OnClick(R.id.feedBackSuccessOk)
    public void onViewClicked() {
        finish();
    }
}
