/*
 * Shows a project's team ratings on two tabs: rated and not yet rated teams, each in its own
 * fragment. start passes a project id and a parcelable project info bean. initBefore creates and
 * attaches CommentPresenter only when both are present. initWidget builds the tabs and makes one
 * request only when that presenter exists, and otherwise just shows a failure toast. Results come
 * back through the four CommentView callbacks, which pass a list or an empty state to the matching
 * fragment.
 */
package net.gallavel.software.client.module.comment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.module.model.bean.CommentListResponse;
import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;

/**
 * 评论界面
 * 已评价
 * 未评价
 */
public class CommentActivity extends Activity<CommentPresenter> implements CommentContract.CommentView {
    @BindView(R.id.comment_bar)
    Toolbar commentBar;
    @BindView(R.id.comment_tab)
    TabLayout commentTab;
    @BindView(R.id.comment_view_pager)
    ViewPager commentViewPager;

    private String projectId;
    /**
     * Parcelable project info passed through the Intent and sent to the presenter together with
     * projectId.
     */
    private ProjectDetailsBean.ProjBaseInfoBean infoBean;

    //已评论界面
    private CommentedFragment commentedFragment;
    //未评论界面
    private NeedCommentFragment needCommentFragment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initBefore() {
        //初始化之前需要填充数据
        super.initBefore();
        // Without an Intent, or with an empty id or missing bean, presenter stays unset, and
        // initWidget takes its failure branch.
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra("projectId");
            infoBean = getIntent().getParcelableExtra("infoBean");
            //ID和infoBean都存在时才创建presenter
            if (!TextUtils.isEmpty(projectId) && infoBean != null) {
                // Created and attached here so it is ready before initWidget asks for data.
                presenter = new CommentPresenter();
                presenter.attachView(this);
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commentBar.setNavigationOnClickListener(v -> finish());
        // A null presenter means the input check in initBefore failed; no tabs or fragments are
        // created, and only the toast is shown.
        if (presenter != null) {
            List<CharSequence> titles = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();
            // Titles pair with fragments by index: 0 is the rated tab, 1 the not yet rated tab.
            titles.add("已评价");
            titles.add("未评价");
            //获取界面
            commentedFragment = CommentedFragment.getInstance(projectId);
            needCommentFragment = NeedCommentFragment.getInstance(projectId);
            fragments.add(commentedFragment);
            fragments.add(needCommentFragment);
            //配置adapter
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
            // With only two pages, a limit of 2 keeps both fragments alive when the user switches
            // tabs.
            commentViewPager.setOffscreenPageLimit(2);
            commentViewPager.setAdapter(adapter);
            commentTab.setupWithViewPager(commentViewPager);
            // The project info bean travels with the id; results arrive through the show callbacks
            // below.
            presenter.getCommentedList(projectId, infoBean);
        } else {
            ToastUtils.showShort("获取失败");
        }
    }

    /**
     * 开启评论界面
     *
     * @param context 上下文对象
     */
    public static void start(Context context, String projectId, ProjectDetailsBean.ProjBaseInfoBean infoBean) {
        // The extra keys must match those read in initBefore, and both values are required there
        // for the screen to load.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("infoBean", infoBean);
        context.startActivity(intent);
    }

    //=========================================================回调=========================================================

    @Override
    public void showCommentedList(List<CommentListResponse.TeamEvaluateBean> evaluateBeans) {
        // The fragments exist only once initWidget has taken its presenter branch; the checks keep
        // a callback from failing when they were never created.
        if (commentedFragment != null) {
            commentedFragment.setAdapterData(evaluateBeans);
        }
    }

    @Override
    public void showEmptyCommentedList() {
        // Empty data is shown by the fragment's own empty view rather than by an empty list.
        if (commentedFragment != null) {
            commentedFragment.setEmptyView();
        }
    }

    @Override
    public void showNeedCommentList(List<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean> teamListBeans) {
        // Not yet rated teams use TeamListBean from the project details, not the rating response
        // type used for the rated tab.
        if (needCommentFragment != null) {
            needCommentFragment.setAdapterData(teamListBeans);
        }
    }

    @Override
    public void showEmptyNeedCommentList() {
        if (needCommentFragment != null) {
            needCommentFragment.setEmptyView();
        }
    }
}
