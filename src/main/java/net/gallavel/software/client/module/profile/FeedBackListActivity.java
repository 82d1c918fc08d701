/*
 * Lists the user's feedback entries fetched from the API and routes a tap on an entry to the
 * detail screen. Entries with an unread reply are first marked as read through the API.
 * getFeedBackList fills the shared adapter, or installs a tap-to-retry error view on failure or an
 * empty result. changeReadState serves two paths: per item, it flips the entry's isRead flag
 * locally and then opens the detail; from the corner button, an empty id makes it reload the whole
 * list. Both requests are bound to the activity lifecycle and close the loading dialog when they
 * complete.
 */
package net.gallavel.software.client.module.profile;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.FeedBackDetailBean;

public class FeedBackListActivity extends Activity {
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    /**
     * Shared by the click handler and both request callbacks; created once in initWidget.
     */
    private FeedBackListAdapter adater;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText("意见反馈");
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("全部已读");
        adater = new FeedBackListAdapter();
        // There are three cases. With no reply, the detail opens directly. With an unread reply,
        // changeReadState opens the detail only after the request succeeds. With a reply already
        // read, the detail opens directly.
        adater.setOnItemClickListener((adapter, view, position) -> {
            if (adater.getData().size() > 0) {
                // getItem returns null for a position outside the data, which the null check below
                // absorbs.
                FeedBackDetailBean backDetailBean = adater.getItem(position);
                if (backDetailBean != null) {
                    if (TextUtils.isEmpty(backDetailBean.getReplyInfo())) {
                        FeedBackDetailActivity.start(getTheContext(), backDetailBean);
                    } else {
                        // unread replies are marked as read before opening the detail
                        if (backDetailBean.getIsRead() == 0) {
                            changeReadState(backDetailBean.getId(), backDetailBean);
                        } else {
                            FeedBackDetailActivity.start(getTheContext(), backDetailBean);
                        }
                    }
                }
            }
        });
        // Binding the adapter to commonList lets the later setEmptyView(layout id) calls inflate
        // into this list.
        adater.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(adater);
        // The dialog shown here is closed in getFeedBackList's doOnComplete, whether the request
        // succeeds or fails.
        showDialog();
        getFeedBackList();
    }

    private void getFeedBackList() {
        // bindToLifecycle ties the subscription to the activity lifecycle, so callbacks stop once
        // the screen is torn down.
        ApiTask.getFeedBackList().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<FeedBackDetailBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // Only errors install the retry view here; a successful but empty response
                        // is handled in doOnNext.
                        if (isError) {
                            adater.setEmptyView(R.layout.error_view_layout);
                            // Tapping the error view shows the dialog again and repeats the same
                            // request, so retries can continue without limit.
                            adater.getEmptyView().setOnClickListener(v -> {
                                showDialog();
                                getFeedBackList();
                            });
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<FeedBackDetailBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // setNewData replaces the whole list rather than appending, so a
                            // reload never duplicates entries.
                            adater.setNewData(listCommonBean.getData());
                        } else {
                            adater.setEmptyView(R.layout.error_view_layout);
                            adater.getEmptyView().setOnClickListener(v -> {
                                showDialog();
                                getFeedBackList();
                            });
                        }
                    }
                });
    }

    /**
     * An empty id marks all feedback as read and reloads the list.
     */
    private void changeReadState(String id, FeedBackDetailBean detailBean) {
        ApiTask.changeReadState(id).compose(bindToLifecycle())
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
                        // detailBean is null on the empty-id path, so it is dereferenced only in
                        // the else branch. Per-item callers must pass both a non-empty id and the
                        // bean.
                        if (TextUtils.isEmpty(id)) {
                            showDialog();
                            getFeedBackList();
                        } else {
                            // Updating the local flag makes a second tap on the same entry skip
                            // the request and open the detail directly; notifyDataSetChanged
                            // redraws the rows.
                            detailBean.setIsRead(1);
                            adater.notifyDataSetChanged();
                            FeedBackDetailActivity.start(getTheContext(), detailBean);
                        }
                    }
                });
    }

    @OnClick(R.id.commonConner)
    public void onViewClicked() {
        showDialog();
        // The empty id selects the mark-all path in changeReadState, which reloads the list on
        // success.
        changeReadState("", null);
    }

    /**
     * Each row shows only the problem text and creation time; read state and replies are not drawn
     * here.
     */
    public static class FeedBackListAdapter extends BaseQuickAdapter<FeedBackDetailBean, BaseViewHolder> {
        public FeedBackListAdapter() {
            super(R.layout.feed_back_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeedBackDetailBean item) {
            helper.setText(R.id.feedBackListRemark, item.getProblemDesc());
            helper.setText(R.id.feedBackListCreateTime, item.getCreateTime());
        }
    }
}
