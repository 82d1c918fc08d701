/*
 * Shows the user's collected problem images in a five-column grid and lets them switch into an
 * edit mode to remove chosen items from the collection. Edit mode is the adapter's selected flag.
 * At 1 the bottom remove button shows and the corner reads "取消"; at 0 the button is hidden and the
 * corner reads "编辑". The toolbar arrow and the back key both leave edit mode before they close the
 * screen. An EventBus subscription, active from initWidget until onDestroy, copies collect-state
 * changes into the matching items.
 */
package net.gallavel.software.client.module.profile;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CollectProblemAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CollectProblem
 * 收藏的问题
 */
public class CollectProblemActivity extends Activity {
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonList)
    RecyclerView commonList;
    @BindView(R.id.commonBottomBt1)
    Button commonBottomBt1;
    @BindView(R.id.commonBottomLayout)
    LinearLayout commonBottomLayout;

    /**
     * Holds the grid data and the edit-mode flag read through getSelected.
     */
    private CollectProblemAdapter problemAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Registered here and unregistered in onDestroy, so onCollectEvent can only fire while the
        // activity is alive.
        EventBus.getDefault().register(this);
        // In edit mode with items present, the arrow only leaves edit mode; otherwise it closes
        // the screen, following the same rule as onBackPressed.
        commonBar.setNavigationOnClickListener((view) -> {
            if (problemAdapter.getData().size() > 0 && problemAdapter.getSelected() == 1) {
                commonBottomLayout.setVisibility(View.GONE);
                commonConner.setText("编辑");
                problemAdapter.setSelected(0);
            } else {
                finish();
            }
        });
        commonTitle.setText("收藏的问题");
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("编辑");
        commonBottomBt1.setText("取消收藏");
        commonBottomBt1.setVisibility(View.VISIBLE);
        commonBottomBt1.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));

        problemAdapter = new CollectProblemAdapter();
        problemAdapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new GridLayoutManager(getTheContext(), 5));
        commonList.setAdapter(problemAdapter);

        getCollectImage();
    }

    /**
     * 获取收藏问题库
     */
    private void getCollectImage() {
        // The progress dialog shown here is closed in doOnComplete, whether the request succeeded
        // or failed.
        showDialog();
        // bindToLifecycle ties the request to this activity's lifecycle, so it is disposed when
        // the activity goes away.
        ApiTask.getCollectImage()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<DownloadImageResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<DownloadImageResponse> listCommonBean) {
                        // A response without data clears the grid rather than keeping the old
                        // items.
                        if (listCommonBean.getData() != null) {
                            problemAdapter.setNewData(listCommonBean.getData().getA());
                        } else {
                            problemAdapter.setNewData(null);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // On error the grid is emptied as well.
                        if (isError) {
                            problemAdapter.setNewData(null);
                        }
                    }
                });
    }

    @OnClick({R.id.commonConner, R.id.commonBottomBt1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commonConner:
                // Edit mode can only be entered while the list has items. The switch flips between
                // 0 and 1 and ignores any other value.
                if (problemAdapter.getData().size() > 0) {
                    switch (problemAdapter.getSelected()) {
                        case 0:
                            commonConner.setText("取消");
                            commonBottomLayout.setVisibility(View.VISIBLE);
                            problemAdapter.setSelected(1);
                            break;
                        case 1:
                            commonConner.setText("编辑");
                            commonBottomLayout.setVisibility(View.GONE);
                            problemAdapter.setSelected(0);
                            break;
                    }
                }
                break;
            case R.id.commonBottomBt1:
                // Acts only in edit mode with items loaded.
                if (problemAdapter.getData().size() > 0 && problemAdapter.getSelected() == 1) {
                    StringBuilder imageNames = new StringBuilder();
                    // Joins the image names of checked items with commas and skips null items.
                    // With a checked, b unchecked and c checked, imageNames becomes "a,c".
                    for (DownloadImageResponse.ABean abean : problemAdapter.getData()) {
                        if (abean != null && abean.getChecked() == 1) {
                            if (imageNames.length() > 0) {
                                imageNames.append(",");
                            }
                            imageNames.append(abean.getImgName());
                        }
                    }
                    // With nothing checked, no request is sent and the user is asked to pick at
                    // least one.
                    if (!TextUtils.isEmpty(imageNames.toString())) {
                        showDialog();
                        ApiTask.removeCollectImage(imageNames.toString())
                                .compose(bindToLifecycle())
                                .subscribe(new DefaultObserver<CommonBean>() {
                                    @Override
                                    public void doOnSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void doOnNext(CommonBean commonBean) {
                                        // After a successful removal, edit mode ends and the list
                                        // is fetched again so the removed items disappear.
                                        commonBottomLayout.setVisibility(View.GONE);
                                        commonConner.setText("编辑");
                                        problemAdapter.setSelected(0);

                                        getCollectImage();
                                    }

                                    @Override
                                    public void doOnComplete(boolean isError) {
                                        dismissDialog();
                                    }
                                });
                    } else {
                        ToastUtils.showShort("至少选择一个");
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread. Finds the first item with the same image name and copies only its
     * collected state; the event's other fields are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(DownloadImageResponse.ABean bean) {
        if (problemAdapter != null && problemAdapter.getData().size() > 0) {
            for (DownloadImageResponse.ABean abean : problemAdapter.getData()) {
                if (abean.getImgName().equals(bean.getImgName())) {
                    abean.setIsCollected(bean.getIsCollected());
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (problemAdapter.getData().size() > 0 && problemAdapter.getSelected() == 1) {
            commonBottomLayout.setVisibility(View.GONE);
            commonConner.setText("编辑");
            problemAdapter.setSelected(0);
        } else {
            super.onBackPressed();
        }
    }
}
