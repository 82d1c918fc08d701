/*
 * Shows rectification statistics. It requests counts and a score from the server, fills five count
 * labels, and animates a circular progress bar; the bar's text and a star rating follow the
 * animation. The text view and animation listener are attached to the CircleBarView before the
 * request, so they are ready when setProgressNum starts the animation. The fetched bean is kept in
 * a field and read by the click handler. For the tapped row, the handler opens FixImagesActivity
 * with the project ids, a status code and a title.
 */
package net.gallavel.software.client.module.rectification;

import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.FixStatisticsNumBean;
import net.gallavel.software.client.widget.CircleBarView;

/**
 * 整改统计
 */
public class FixStatisticsActivity extends Activity {
    @BindView(R.id.fixStatisticsNum)
    TextView fixStatisticsNum;
    @BindView(R.id.fixStatisticsUnfixNum)
    TextView fixStatisticsUnfixNum;
    @BindView(R.id.fixStatisticsUnfixLayout)
    RelativeLayout fixStatisticsUnfixLayout;
    @BindView(R.id.fixStatisticsUnPassNum)
    TextView fixStatisticsUnPassNum;
    @BindView(R.id.fixStatisticsUnPassLayout)
    RelativeLayout fixStatisticsUnPassLayout;
    @BindView(R.id.fixStatisticsPassNum)
    TextView fixStatisticsPassNum;
    @BindView(R.id.fixStatisticsPassLayout)
    RelativeLayout fixStatisticsPassLayout;
    @BindView(R.id.fixStatisticsUnAuditNum)
    TextView fixStatisticsUnAuditNum;
    @BindView(R.id.fixStatisticsUnAuditLayout)
    RelativeLayout fixStatisticsUnAuditLayout;
    @BindView(R.id.fixStatisticsTimeoutNum)
    TextView fixStatisticsTimeoutNum;
    @BindView(R.id.fixStatisticsTimeoutLayout)
    RelativeLayout fixStatisticsTimeoutLayout;
    @BindView(R.id.fixStatisticsBar)
    Toolbar fixStatisticsBar;
    @BindView(R.id.fixStatisticsRating)
    RatingBar fixStatisticsRating;
    @BindView(R.id.fixStatisticsProgress)
    CircleBarView fixStatisticsProgress;
    /**
     * Null until doOnNext receives non-null data. onViewClicked checks it before use, so the rows
     * ignore taps until the counts have loaded.
     */
    private FixStatisticsNumBean statisticsNumBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fix_statistics;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        fixStatisticsBar.setNavigationOnClickListener(v -> finish());
        fixStatisticsProgress.setTextView(fixStatisticsNum);
        fixStatisticsProgress.setOnAnimationListener(new CircleBarView.OnAnimationListener() {
            @Override
            public String howToChangeText(float interpolatedTime, float updateNum, float maxNum) {
                // Locale.US makes the decimal separator a dot, which Float.parseFloat in getRating
                // requires. A locale that uses a comma would make that parse throw.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // The percentage is interpolatedTime * updateNum / maxNum * 100. For example, 1 *
                // 80 / 100 * 100 formats as "80.00", sets 4 stars and returns "80.00%".
                String s = decimalFormat.format(interpolatedTime * updateNum / maxNum * 100);
                fixStatisticsRating.setRating(getRating(s));
                return s + "%";
            }

            @Override
            public void howTiChangeProgressColor(Paint paint, float interpolatedTime, float updateNum, float maxNum) {

            }
        });
        // The loading dialog opened here is closed in doOnComplete, which dismisses it whatever
        // the value of its isError flag.
        showDialog();
        ApiTask.getFixNums()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<FixStatisticsNumBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<FixStatisticsNumBean> fixStatisticsNumBeanCommonBean) {
                        // If the data is null, nothing is updated and statisticsNumBean keeps its
                        // previous value. On the first load that value is null, so the rows stay
                        // inert.
                        if (fixStatisticsNumBeanCommonBean.getData() != null) {
                            statisticsNumBean = fixStatisticsNumBeanCommonBean.getData();
                            fixStatisticsUnfixNum.setText(statisticsNumBean.getSendNum() + "");
                            fixStatisticsUnPassNum.setText(statisticsNumBean.getInvalidNum() + "");
                            fixStatisticsPassNum.setText(statisticsNumBean.getReviewNum() + "");
                            fixStatisticsUnAuditNum.setText(statisticsNumBean.getFixNum() + "");
                            fixStatisticsTimeoutNum.setText(statisticsNumBean.getOutTimeNum() + "");
                            //显示评分
                            fixStatisticsProgress.setProgressNum(statisticsNumBean.getScore() * 100, 1000);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }
                });
    }

    /**
     * 根据  评分数值 设置等级条数
     */
    private int getRating(String statistics) {
        // Parses the text built by howToChangeText, so it depends on that text using a dot as the
        // decimal separator.
        float score = Float.parseFloat(statistics);
        int mark;
        // Each band includes its lower bound: 29.99 gives 1, 30 gives 2, 60 gives 3, 75 gives 4,
        // and 90 or more gives 5. The >= checks repeat what the preceding else already ensures.
        if (score < 30) mark = 1;
        else if (score < 60 && score >= 30) mark = 2;
        else if (score < 75 && score >= 60) mark = 3;
        else if (score < 90 && score >= 75) mark = 4;
        else mark = 5;
        return mark;
    }

    @OnClick({R.id.fixStatisticsUnfixLayout, R.id.fixStatisticsUnPassLayout, R.id.fixStatisticsPassLayout, R.id.fixStatisticsUnAuditLayout, R.id.fixStatisticsTimeoutLayout})
    public void onViewClicked(View view) {
        // Every case passes the same project ids, each with its own status code string and the
        // title for the list screen. The null checks skip taps made before the data arrives.
        switch (view.getId()) {
            case R.id.fixStatisticsUnfixLayout://未完成
                if (statisticsNumBean != null) {
                    FixImagesActivity.startFixImages(getTheContext(), statisticsNumBean.getProjIds(), "10", "下发未整改");
                }
                break;
            case R.id.fixStatisticsUnPassLayout://未通过
                if (statisticsNumBean != null) {
                    FixImagesActivity.startFixImages(getTheContext(), statisticsNumBean.getProjIds(), "17", "审批未通过");
                }
                break;
            case R.id.fixStatisticsPassLayout://审批通过
                if (statisticsNumBean != null) {
                    FixImagesActivity.startFixImages(getTheContext(), statisticsNumBean.getProjIds(), "14", "审批已通过");
                }
                break;
            case R.id.fixStatisticsUnAuditLayout://未审批
                if (statisticsNumBean != null) {
                    FixImagesActivity.startFixImages(getTheContext(), statisticsNumBean.getProjIds(), "12", "整改未审批");
                }
                break;
            case R.id.fixStatisticsTimeoutLayout://整改已超时
                if (statisticsNumBean != null) {
                    FixImagesActivity.startFixImages(getTheContext(), statisticsNumBean.getProjIds(), "16", "整改已超时");
                }
                break;
        }
    }
}
