/*
 * Shows the details of one checked photo, which arrives in the Intent built by start. The screen
 * lets the user open the media full screen, toggle its collected state, open the issue screen or
 * the process flow, and browse a four-column grid of similar items fetched from the server.
 * initBefore reads the bean and page number, and initWidget then fills each section, hiding most
 * sections whose field is empty. Unless pageNum is 1, initWidget registers with the default
 * EventBus and requests similar images; onIssue and onCollectEvent then keep the header and the
 * similar list in step with issue and collect events, and onDestroy unregisters. The collected
 * state lives in isCollect and is copied into the bean, so posting the bean passes the new state
 * to other subscribers.
 */
package net.gallavel.software.client.module.image;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.SimilarImageAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.rectification.RectifyFlowActivity;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail screen for a single DownloadImageResponse.ABean; the views are bound by ButterKnife from
 * activity_image_check_detail.
 */
public class ImageCheckDetailActivity extends Activity {

    @BindView(R.id.imageCheckDetailBar)
    Toolbar imageCheckDetailBar;
    @BindView(R.id.imageCheckDetailCollectIcon)
    ImageView imageCheckDetailCollectIcon;
    @BindView(R.id.imageCheckDetailContains)
    TextView imageCheckDetailContains;
    @BindView(R.id.imageCheckDetailView)
    ImageView imageCheckDetailView;
    @BindView(R.id.imageCheckDetailDesc)
    TextView imageCheckDetailDesc;
    @BindView(R.id.imageCheckDetailDescLayout)
    LinearLayout imageCheckDetailDescLayout;
    @BindView(R.id.imageCheckDetailPlace)
    TextView imageCheckDetailPlace;
    @BindView(R.id.imageCheckDetailPlaceLayout)
    LinearLayout imageCheckDetailPlaceLayout;
    @BindView(R.id.imageCheckDetailNature)
    TextView imageCheckDetailNature;
    @BindView(R.id.imageCheckDetailSuggestion)
    TextView imageCheckDetailSuggestion;
    @BindView(R.id.imageCheckDetailSuggestionLayout)
    LinearLayout imageCheckDetailSuggestionLayout;
    @BindView(R.id.imageCheckDetailNiceImg)
    ImageView imageCheckDetailNiceImg;
    @BindView(R.id.imageCheckDetailNiceImgLayout)
    LinearLayout imageCheckDetailNiceImgLayout;
    @BindView(R.id.imageCheckDetailSimilarLayout)
    LinearLayout imageCheckDetailSimilarLayout;
    @BindView(R.id.imageCheckDetailSimilarError)
    TextView imageCheckDetailSimilarError;
    @BindView(R.id.imageCheckDetailSimilarRv)
    RecyclerView imageCheckDetailSimilarRv;
    @BindView(R.id.imageCheckDetailStandard)
    TextView imageCheckDetailStandard;
    @BindView(R.id.imageCheckDetailStandardLayout)
    LinearLayout imageCheckDetailStandardLayout;
    @BindView(R.id.imageCheckDetailProcess)
    TextView imageCheckDetailProcess;
    @BindView(R.id.imageCheckDetailIssue)
    TextView imageCheckDetailIssue;
    @BindView(R.id.imageCheckDetailProcessLayout)
    LinearLayout imageCheckDetailProcessLayout;

    /**
     * Bean taken from the "image" extra; when it is null, initWidget leaves every view at its
     * layout default, and most click branches check it before use.
     */
    private DownloadImageResponse.ABean imageBean;
    /**
     * Stays null until a non-empty similar list arrives, so a null value tells the retry branch
     * and both event handlers that there is no grid yet.
     */
    private SimilarImageAdapter similarImageAdapter;
    /**
     * True only after the last similar request completed with an error; it is the gate that lets a
     * tap on the error text retry.
     */
    private boolean getSimilarError;
    /**
     * Holds the collected flag as a string; the click switch handles only "0" and "1", so any
     * other server value makes the icon do nothing.
     */
    private String isCollect;
    /**
     * Defaults to 0 when the extra is absent; the value 1 suppresses both the similar section and
     * the EventBus registration.
     */
    private int pageNum;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_check_detail;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // getIntExtra falls back to 0, so callers that omit pageNum get the similar section.
        if (getIntent() != null) {
            imageBean = getIntent().getParcelableExtra("image");
            pageNum = getIntent().getIntExtra("pageNum", 0);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // The toolbar's navigation icon simply closes this screen.
        imageCheckDetailBar.setNavigationOnClickListener(v -> finish());

        if (imageBean != null) {
            // Status "03" shows a bundled placeholder instead of loading the photo, and the header
            // label keeps its layout text because none of the branches below run.
            if (imageBean.getSt().equals("03")) {
                GlideUtils.loadRes(getTheContext(), imageCheckDetailView, R.drawable.no_pic);
            } else {
                // Status "02" hides the process row and uses a fixed header label instead of the
                // classification names.
                if (imageBean.getSt().equals("02")) {
                    imageCheckDetailProcessLayout.setVisibility(View.GONE);
                    imageCheckDetailContains.setText("优秀照片");
                } else {
                    // Picks the most specific non-empty name: item, then group, then category,
                    // then a fixed fallback. Example: item name empty and group name "G" gives "G"
                    // even when a category name exists.
                    if (!TextUtils.isEmpty(imageBean.getItemName())) {
                        imageCheckDetailContains.setText(imageBean.getItemName());
                    } else if (!TextUtils.isEmpty(imageBean.getGroupName())) {
                        imageCheckDetailContains.setText(imageBean.getGroupName());
                    } else if (!TextUtils.isEmpty(imageBean.getCategoryName())) {
                        imageCheckDetailContains.setText(imageBean.getCategoryName());
                    } else {
                        imageCheckDetailContains.setText("未分类");
                    }
                }
                // This load passes the project id, while the nice-image load below uses the
                // overload without it.
                GlideUtils.loadUrl(getTheContext(), imageBean.getProjId(), imageCheckDetailView, imageBean.getImgAddr());
            }
            // An empty description still keeps its row visible and shows fallback text, unlike
            // place, suggestion, standard and nice image, whose layouts are hidden.
            if (TextUtils.isEmpty(imageBean.getProblemDesc())) {
                imageCheckDetailDesc.setText("未描述");
            } else {
                imageCheckDetailDesc.setText(imageBean.getProblemDesc());
            }
            if (TextUtils.isEmpty(imageBean.getRsrId())) {
                imageCheckDetailPlaceLayout.setVisibility(View.GONE);
            } else {
                imageCheckDetailPlace.setText(imageBean.getRsrId());
            }
            // Only the text view is hidden here, not an enclosing layout.
            if (!TextUtils.isEmpty(imageBean.getImproNuture())) {
                imageCheckDetailNature.setText(imageBean.getImproNuture());
            } else {
                imageCheckDetailNature.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(imageBean.getImproveSuggestion())) {
                imageCheckDetailSuggestionLayout.setVisibility(View.GONE);
            } else {
                imageCheckDetailSuggestion.setText(imageBean.getImproveSuggestion());
            }
            if (TextUtils.isEmpty(imageBean.getNiceImgAddr())) {
                imageCheckDetailNiceImgLayout.setVisibility(View.GONE);
            } else {
                GlideUtils.loadUrl(getTheContext(), imageCheckDetailNiceImg, imageBean.getNiceImgAddr());
            }
            // An empty flag falls back to "0" without changing the icon, so the layout's default
            // drawable stays until the first toggle.
            if (!TextUtils.isEmpty(imageBean.getIsCollected())) {
                isCollect = imageBean.getIsCollected();
                if (imageBean.getIsCollected().equals("0")) {
                    imageCheckDetailCollectIcon.setImageResource(R.drawable.un_collect_icon);
                } else {
                    imageCheckDetailCollectIcon.setImageResource(R.drawable.collected_icon);
                }
            } else {
                isCollect = "0";
            }
            if (TextUtils.isEmpty(imageBean.getStandard())) {
                imageCheckDetailStandardLayout.setVisibility(View.GONE);
            } else {
                imageCheckDetailStandard.setText(imageBean.getStandard());
            }
            // Flags below 10 get a fixed label and a non-clickable process row. The issue button
            // is hidden for our staff or for group-leader levels 1, 2 and 4, and shown for every
            // other level, including 0 and 3.
            if (imageBean.getSeriousFlag() < 10) {
                imageCheckDetailProcess.setText("未指派");
                imageCheckDetailProcess.setClickable(false);
                imageCheckDetailIssue.setVisibility(SPDao.getOurStaff() || SPDao.getGroupLeader() == 2 ||
                        SPDao.getGroupLeader() == 1 || SPDao.getGroupLeader() == 4 ? View.GONE : View.VISIBLE);
            } else {
                // Flags 10 to 17 map to process labels: 10, 11 and 17 share one label, and so do
                // 13 and 14. Any flag above 17 matches no case and keeps the layout text.
                switch (imageBean.getSeriousFlag()) {
                    case 10:
                    case 11:
                    case 17:
                        imageCheckDetailProcess.setText("未整改===>点击查看流程");
                        break;
                    case 12:
                        imageCheckDetailProcess.setText("未审批===>点击查看流程");
                        break;
                    case 13:
                    case 14:
                        imageCheckDetailProcess.setText("已完成===>点击查看流程");
                        break;
                    case 15:
                        imageCheckDetailProcess.setText("流程异常===>点击查看流程");
                        break;
                    case 16:
                        imageCheckDetailProcess.setText("已超时===>点击查看流程");
                        break;
                }
            }

            // Registering only on this branch means onIssue and onCollectEvent never fire when
            // pageNum is 1, which is why onDestroy checks isRegistered first.
            if (pageNum == 1) {
                imageCheckDetailSimilarLayout.setVisibility(View.GONE);
            } else {
                EventBus.getDefault().register(this);
                getSimilarImage();
            }
        }
    }

    /**
     * Requests images similar to the current bean, keyed by its flag, category, group, item,
     * description, name, project and section plus the user's self-check setting. It shows either
     * the grid or a message, and bindToLifecycle ties the subscription to this screen.
     */
    private void getSimilarImage() {
        ApiTask.getSimilarImages(imageBean.getFlag(), imageBean.getCategoryId(), imageBean.getGroupId(),
                imageBean.getItemId(), imageBean.getProblemDesc(), imageBean.getImgName(), imageBean.getProjId(),
                imageBean.getProjSectionId(), SPDao.getSelfCheck())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<DownloadImageResponse.ABean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void doOnNext(CommonBean<List<DownloadImageResponse.ABean>> listCommonBean) {
                        // Any delivered response clears the error flag, so a later tap on the
                        // message text will not retry.
                        getSimilarError = false;
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            for (DownloadImageResponse.ABean datum : listCommonBean.getData()) {
                                // Items without a self-check value inherit the current user's
                                // setting, so every item in the adapter carries one.
                                if (TextUtils.isEmpty(datum.getIsSelfCheck())) {
                                    datum.setIsSelfCheck(SPDao.getSelfCheck());
                                }
                            }
                            // A fresh adapter is built on each success; the four-column grid lays
                            // out 9 items as rows of 4, 4 and 1.
                            similarImageAdapter = new SimilarImageAdapter(listCommonBean.getData());
                            imageCheckDetailSimilarRv.setLayoutManager(new GridLayoutManager(getTheContext(), 4));
                            imageCheckDetailSimilarRv.setAdapter(similarImageAdapter);
                            imageCheckDetailSimilarRv.setVisibility(View.VISIBLE);
                            imageCheckDetailSimilarError.setVisibility(View.GONE);
                        } else {
                            // Null or empty data shows a message but leaves getSimilarError false,
                            // so tapping that message does nothing.
                            imageCheckDetailSimilarRv.setVisibility(View.GONE);
                            imageCheckDetailSimilarError.setVisibility(View.VISIBLE);
                            imageCheckDetailSimilarError.setText("未获取到同类问题");
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Only the error completion changes the UI; the message switches to a
                        // retry prompt, and getSimilarError makes the next tap refetch.
                        if (isError) {
                            getSimilarError = true;
                            imageCheckDetailSimilarRv.setVisibility(View.GONE);
                            imageCheckDetailSimilarError.setVisibility(View.VISIBLE);
                            imageCheckDetailSimilarError.setText("获取失败，点击重新获取");
                        }
                    }
                });
    }

    @OnClick({R.id.imageCheckDetailCollectIcon, R.id.imageCheckDetailNiceImg, R.id.imageCheckDetailView, R.id.imageCheckDetailIssue,
            R.id.imageCheckDetailProcess, R.id.imageCheckDetailSimilarError})
    public void onViewClicked(View view) {
        // Each case handles one of the six bound view ids; other ids cannot reach this method.
        switch (view.getId()) {
            case R.id.imageCheckDetailProcess:
                // Opens the flow screen with mode 1; for flags below 10, initWidget made this row
                // non-clickable.
                RectifyFlowActivity.startDetail(getTheContext(), imageBean, 1);
                break;
            case R.id.imageCheckDetailSimilarError:
                // Retries only when a bean exists, no grid was built and the last attempt failed,
                // so repeated taps after success or after an empty result are ignored.
                if (imageBean != null && similarImageAdapter == null && getSimilarError) {
                    getSimilarImage();
                }
                break;
            case R.id.imageCheckDetailIssue:
                if (imageBean != null) {
                    // The issue screen takes a list, so the single bean is wrapped in a
                    // one-element list.
                    ArrayList<DownloadImageResponse.ABean> aBeans = new ArrayList<>();
                    aBeans.add(imageBean);
                    ImageIssueActivity.start((Activity) getTheContext(), aBeans);
                }
                break;
            case R.id.imageCheckDetailView:
                // Status "03" opens nothing because only the placeholder was shown.
                if (imageBean != null && !imageBean.getSt().equals("03")) {
                    // File type 2 opens the video viewer with the raw address. Every other type
                    // opens the image viewer, which takes its URL from GlideUtils.getUrl when
                    // isSelfCheck is "1" and from getLoadUrl otherwise.
                    switch (imageBean.getFileType()) {
                        case 2:
                            VideoDisplayActivity.start(this, "", imageBean.getImgAddr());
                            break;
                        default:
                            if (imageBean.getIsSelfCheck().equals("1")) {
                                ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getUrl(imageBean.getImgAddr()));
                            } else {
                                ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getLoadUrl(imageBean.getImgAddr()));
                            }
                            break;
                    }
                }
                break;
            case R.id.imageCheckDetailNiceImg:
                if (imageBean != null) {
                    // The nice image always goes through getLoadUrl, whatever the self-check
                    // value.
                    ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getLoadUrl(imageBean.getNiceImgAddr()));
                }
                break;
            case R.id.imageCheckDetailCollectIcon:
                if (imageBean != null) {
                    // The click is ignored when AntiShakeUtil.isInvalidClick reports it as
                    // invalid, and the state is flipped only after the server call succeeds.
                    if (isCollect != null && !AntiShakeUtil.isInvalidClick(view)) {
                        switch (isCollect) {
                            case "0":
                                // Adding sends the image name and project id; on success the state
                                // becomes "1", the icon changes, the bean is updated and posted,
                                // and onCollectEvent in every registered subscriber, this screen
                                // included, receives it.
                                ApiTask.addCollectImage(imageBean.getImgName(), imageBean.getProjId())
                                        .compose(bindToLifecycle())
                                        .subscribe(new DefaultObserver<CommonBean>() {
                                            @Override
                                            public void doOnSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void doOnNext(CommonBean commonBean) {
                                                isCollect = "1";
                                                imageCheckDetailCollectIcon.setImageResource(R.drawable.collected_icon);
                                                imageBean.setIsCollected(isCollect);
                                                EventBus.getDefault().post(imageBean);
                                            }

                                            @Override
                                            public void doOnComplete(boolean isError) {
                                            }
                                        });
                                break;
                            case "1":
                                // Removal sends only the image name and mirrors the add path,
                                // setting the state back to "0".
                                ApiTask.removeCollectImage(imageBean.getImgName())
                                        .compose(bindToLifecycle())
                                        .subscribe(new DefaultObserver<CommonBean>() {
                                            @Override
                                            public void doOnSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void doOnNext(CommonBean commonBean) {
                                                isCollect = "0";
                                                imageCheckDetailCollectIcon.setImageResource(R.drawable.un_collect_icon);
                                                imageBean.setIsCollected(isCollect);
                                                EventBus.getDefault().post(imageBean);
                                            }

                                            @Override
                                            public void doOnComplete(boolean isError) {
                                            }
                                        });
                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread after an issue succeeds. It hides the issue button, shows the same
     * label as flag 10 and makes the process row clickable again. Similar items whose image name
     * matches an issued image get flag "10" before the grid is redrawn; for example, a grid of A,
     * B and C with issued image B changes only B.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssue(EventBean.IssueSuccess event) {
        imageCheckDetailIssue.setVisibility(View.GONE);
        imageCheckDetailProcess.setText("未整改===>点击查看流程");
        imageCheckDetailProcess.setClickable(true);
        // The loops run only when both the grid and the event carry at least one image.
        if (similarImageAdapter != null && similarImageAdapter.getData().size() > 0 && event != null &&
                event.getImages() != null && event.getImages().size() > 0) {
            for (DownloadImageResponse.ABean datum : similarImageAdapter.getData()) {
                for (DownloadImageResponse.ABean image : event.getImages()) {
                    if (datum.getImgName().equals(image.getImgName()))
                        datum.setSeriousFlag("10");
                }
            }
            similarImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The isRegistered check covers the pageNum 1 path, where this screen never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives beans posted after a collect toggle, including this screen's own posts, and copies
     * the collected flag to the first similar item with the same image name, then stops scanning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(DownloadImageResponse.ABean event) {
        if (similarImageAdapter != null && similarImageAdapter.getData().size() > 0) {
            for (DownloadImageResponse.ABean datum : similarImageAdapter.getData()) {
                if (datum.getImgName().equals(event.getImgName())) {
                    datum.setIsCollected(event.getIsCollected());
                    break;
                }
            }
        }
    }

    /**
     * Stores the bean under "image" and the page number under "pageNum", the keys that initBefore
     * reads back; passing 1 opens the screen without the similar section.
     */
    public static void start(Context context, DownloadImageResponse.ABean intentBean, int pageNum) {
        Intent intent = new Intent(context, ImageCheckDetailActivity.class);
        intent.putExtra("image", intentBean);
        intent.putExtra("pageNum", pageNum);
        context.startActivity(intent);
    }
}
