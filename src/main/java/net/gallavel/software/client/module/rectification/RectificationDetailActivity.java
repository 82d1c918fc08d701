/*
 * Shows one rectification item and lets the signed-in user act on it according to its status and
 * their role. The launching intent carries the item and a checkFlow mode. initBefore builds the
 * presenter only when the item is present, and every later step checks for that presenter.
 * initWidget adds a details header, then fetches the workflow members; when they arrive, a
 * reviewer header is added, the bottom buttons are set from the item's seriousFlag and the user
 * id, and the presenter loads the flow rows. Clicks are routed through two action codes, while
 * camera or album photos are compressed by the presenter and returned into the image adapter
 * before a submission.
 */
package net.gallavel.software.client.module.rectification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.RectificationDetailAdapter;
import net.gallavel.software.client.adapter.RectificationDetailImageAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.image.ImageDisplayActivity;
import net.gallavel.software.client.module.image.ImageIssueActivity;
import net.gallavel.software.client.module.image.VideoDisplayActivity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.FixFlowBean;
import net.gallavel.software.client.module.model.bean.RectificationMemberBean;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.profile.SelectUserActivity;
import net.gallavel.software.client.utils.FileUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RectificationDetailActivity extends Activity<RectificationDetailPresenter>
        implements RectificationDetailImageAdapter.OperateImageListener, RectificationDetailContract.RectificationDetailView {

    /**
     * Request codes that route onActivityResult; the literal 1 passed to SelectUserActivity.start
     * equals SELECT_MEMBER_CODE.
     */
    private final int REQUEST_CAMERA = 100;
    private final int REQUEST_ALBUM = 200;
    private final int SELECT_MEMBER_CODE = 1;
    /**
     * The item read from the intent extra "bean"; when it is null the presenter is never created
     * and the screen shows no lists or actions.
     */
    private DownloadImageResponse.ABean imageBean;
    private RectificationDetailAdapter detailAdapter;
    /**
     * Action codes set by initStatus and dispatched in onViewClicked: left 0 opens transfer, 1
     * opens the rejection dialog, 2 reissues; right 0 submits, 1 passes with "13", 2 passes with
     * "14". Both start at 0 until initStatus changes them.
     */
    private int leftButtonEvent, rightButtonEvent;
    /**
     * Read from the intent with default 0; only mode 0 adds the details header and lets initStatus
     * assign actions, so any other value gives a read-only view.
     */
    private int checkFlow;
    private RecyclerView rectificationDetailTitleRv;
    private EditText rectificationDetailTitleEdit;
    private TextView rectificationDetailPlace, rectificationDetailNatural, rectificationDetailDesc, rectificationDetailSuggestion;
    private ImageView rectificationDetailImage;
    /**
     * Created only in the responsible-unit branch of initStatus; while it is null, submitting and
     * compressSuccess both do nothing.
     */
    private RectificationDetailImageAdapter imageAdapter;
    /**
     * Output target handed to the camera app; onActivityResult checks this same file when the
     * camera returns.
     */
    private File cameraFile;
    /**
     * Filled by getOrgMembers only on a non-empty reply; transfer does nothing while it is null or
     * empty.
     */
    private List<UserBean> userBeans;
    @BindView(R.id.rectification_detail_bar)
    Toolbar rectificationDetailBar;
    @BindView(R.id.rectification_list_detail)
    RecyclerView rectificationListDetail;
    @BindView(R.id.rectification_detail_bottom_bt_1)
    Button rectificationDetailBottomBt1;
    @BindView(R.id.rectification_detail_bottom_bt_2)
    Button rectificationDetailBottomBt2;
    @BindView(R.id.rectification_detail_bottom_layout)
    LinearLayout rectificationDetailBottomLayout;
    private int doTime;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rectification_detail;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            // Both extras use the keys written by startDetail.
            imageBean = getIntent().getParcelableExtra("bean");
            checkFlow = getIntent().getIntExtra("checkFlow", 0);
            if (imageBean != null) {
                // The presenter is built with the item's self-check flag, and then attachView
                // links it to this view before any presenter call is made.
                presenter = new RectificationDetailPresenter(imageBean.getIsSelfCheck());
                presenter.attachView(this);
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Registration is paired with unregister in onDestroy; onIssue is the subscriber it
        // enables.
        EventBus.getDefault().register(this);
        rectificationDetailBar.setNavigationOnClickListener(view -> finish());
        // A null presenter means no item arrived, so no adapter is created and the member request
        // is skipped.
        if (presenter != null) {
            detailAdapter = new RectificationDetailAdapter(R.layout.rectification_detail_flow_item, imageBean.getProjId(), imageBean.getProjSectionId());
            rectificationListDetail.setLayoutManager(new LinearLayoutManager(getTheContext()));
            rectificationListDetail.setAdapter(detailAdapter);
            // Mode 0 adds the issue details header first, so it sits above the headers added
            // later.
            if (checkFlow == 0) {
                //显示问题详情
                View firstTitleView = getLayoutInflater().inflate(R.layout.rectification_detail_first_title, null);
                initTitleView(firstTitleView);
                detailAdapter.addHeaderView(firstTitleView);
            }
            // Buttons and flow rows depend on this reply, so they appear only after it returns.
            getRectificationMember();
        }
    }

    /**
     * Fetches who is involved in the item's workflow, adds a header with the auditor and optional
     * copy recipient, and then chains into initStatus (mode 0) and the presenter's flow-list
     * request.
     */
    private void getRectificationMember() {
        //查询工作流程中的负责单位、审核人,抄送人等
        ApiTask.getRectificationMember(imageBean.getImgName())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<RectificationMemberBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }

                    @Override
                    public void doOnComplete(boolean hasError) {
                        // On error only a toast is shown; no reviewer header is added and the flow
                        // list is never requested.
                        if (hasError) {
                            ToastUtils.showShort("获取流程相关人员失败");
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<RectificationMemberBean> rectificationMemberBeanCommonBean) {
                        RectificationMemberBean memberBean = rectificationMemberBeanCommonBean.getData();
                        // A reply without data adds nothing and stops the chain here.
                        if (memberBean != null) {
                            //显示审核人和抄送人
                            View thirdTitleView = getLayoutInflater().inflate(R.layout.rectification_detail_third_title, null);
                            TextView titleReviewer = thirdTitleView.findViewById(R.id.rectification_detail_title_reviewer);
                            LinearLayout rectifyThirdCopyLayout = thirdTitleView.findViewById(R.id.rectifyThirdCopyLayout);
                            TextView titleCopyer = thirdTitleView.findViewById(R.id.rectification_detail_title_copyer);
                            titleReviewer.setText(memberBean.getAuditorName());
                            // The copy row is hidden whenever no copy user id is present, so only
                            // the auditor is shown.
                            if (TextUtils.isEmpty(memberBean.getCopyUserId())) {
                                rectifyThirdCopyLayout.setVisibility(View.GONE);
                            } else {
                                titleCopyer.setText(memberBean.getCopyUserName());
                            }
                            detailAdapter.addHeaderView(thirdTitleView);
                            rectificationListDetail.setLayoutManager(new LinearLayoutManager(getTheContext()));
                            rectificationListDetail.setAdapter(detailAdapter);
                            // initStatus runs after the reviewer header is added, so any
                            // submission header it adds follows that header.
                            if (checkFlow == 0) {
                                initStatus(memberBean);
                            }
                            // The flow rows come back through showRectificationFlow.
                            presenter.getFlowTaskList(imageBean.getImgName());
                        }
                    }
                });
    }

    /**
     * Picks the bottom actions from seriousFlag and the user id. Flags above 11 except 17 take the
     * review branch: 12 lets the auditor or reviewer decide, 13 and 14 only the reviewer, 15
     * offers reissue, and others such as 16 or 18 set nothing. Flags up to 11, and 17, take the
     * responsible-unit branch. Example: flag 13 with the user equal to reviewerId sets left 1 and
     * right 2.
     */
    private void initStatus(RectificationMemberBean memberBean) {
        //初始化整改指令状态
        if ((imageBean.getSeriousFlag() > 11 && imageBean.getSeriousFlag() != 17)) {
            if (imageBean.getSeriousFlag() == 12) {//12自检文件，发送整改通知后等待初审通过
                // For flag 12 a match on either the auditor id or the reviewer id grants the pass
                // and reject buttons.
                if (memberBean.getAuditorId().equals(SPDao.getUserId()) || memberBean.getReviewerId().equals(SPDao.getUserId())) {
                    /*
                     * 审核人可以选择不通过或者通过
                     */
                    leftButtonEvent = 1;
                    rightButtonEvent = 2;
                    rectificationDetailBottomLayout.setVisibility(View.VISIBLE);
                    rectificationDetailBottomBt1.setText("不通过");
                    rectificationDetailBottomBt2.setText("通过");
                }
            } else if (imageBean.getSeriousFlag() == 13 || imageBean.getSeriousFlag() == 14) {
                //13、14等待审核，审核人可选择不通过或者通过
                if (memberBean.getReviewerId().equals(SPDao.getUserId())) {
                    /*
                     * 审核人点击不通过,则将该问题驳回重填,状态更改为15
                     *
                     */
                    leftButtonEvent = 1;
                    rightButtonEvent = 2;
                    rectificationDetailBottomLayout.setVisibility(View.VISIBLE);
                    rectificationDetailBottomBt1.setText("不通过");
                    rectificationDetailBottomBt2.setText("通过");
                }
            } else if (imageBean.getSeriousFlag() == 15) {
                // Only the left action is set; the right button is hidden, so its default code is
                // never used here.
                leftButtonEvent = 2;
                rectificationDetailBottomLayout.setVisibility(View.VISIBLE);
                rectificationDetailBottomBt1.setText("重新下发");
                rectificationDetailBottomBt2.setVisibility(View.GONE);
            }
        } else {
            //负责单位可以移交或者提交整改
            if (memberBean.getRespUnit().equals(SPDao.getUserId())) {
                leftButtonEvent = 0;
                rightButtonEvent = 0;
                // Members are fetched now so the transfer list is ready when the left button is
                // pressed.
                getOrgMembers();
                rectificationDetailBottomLayout.setVisibility(View.VISIBLE);
                rectificationDetailBottomBt1.setText("移交");
                rectificationDetailBottomBt2.setText("提交整改");
                View secondView = getLayoutInflater().inflate(R.layout.rectification_detail_second_title, null);
                rectificationDetailTitleRv = secondView.findViewById(R.id.rectification_detail_title_rv);
                rectificationDetailTitleEdit = secondView.findViewById(R.id.rectification_detail_title_edit);
                //待上传图片
                imageAdapter = new RectificationDetailImageAdapter(R.layout.rectification_details_img_item, 0, imageBean.getProjId(), imageBean.getProjSectionId(), this);
                // The adapter starts with one empty-string entry; compressed photo paths are
                // appended after it by compressSuccess.
                imageAdapter.addData("");
                // Photos scroll horizontally inside the header; the adapter calls back takePhoto
                // and selectAlbum through this activity as its listener.
                rectificationDetailTitleRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
                rectificationDetailTitleRv.setAdapter(imageAdapter);
                detailAdapter.addHeaderView(secondView);
            }
        }
    }

    /**
     * Fills the details header from the item, leaving each text view untouched when its field is
     * empty.
     */
    private void initTitleView(View firstTitleView) {
        rectificationDetailPlace = firstTitleView.findViewById(R.id.rectification_detail_place);
        rectificationDetailNatural = firstTitleView.findViewById(R.id.rectification_detail_natural);
        rectificationDetailImage = firstTitleView.findViewById(R.id.rectification_detail_image);
        rectificationDetailDesc = firstTitleView.findViewById(R.id.rectification_detail_desc);
        rectificationDetailSuggestion = firstTitleView.findViewById(R.id.rectification_detail_suggestion);
        if (!TextUtils.isEmpty(imageBean.getRsrId())) {
            rectificationDetailPlace.setText(imageBean.getRsrId());
        }
        if (!TextUtils.isEmpty(imageBean.getImproNuture())) {
            rectificationDetailNatural.setText(imageBean.getImproNuture());
        }
        // Status "03" shows a placeholder drawable and attaches no click listener, so the image
        // cannot be opened.
        if (imageBean.getSt().equals("03")) {
            GlideUtils.loadRes(this, rectificationDetailImage, R.drawable.no_pic);
        } else {
            GlideUtils.loadUrl(this, imageBean.getProjId(), rectificationDetailImage, imageBean.getImgAddr());
            rectificationDetailImage.setOnClickListener(view -> {
                // fileType 2 opens the video player with the raw address; any other value opens
                // the image viewer.
                switch (imageBean.getFileType()) {
                    //type 2代表视频 其他代表图片
                    case 2:
                        VideoDisplayActivity.start(this, "", imageBean.getImgAddr());
                        break;
                    default:
                        // Self-check items ("1") build the viewer URL with getUrl, and all others
                        // use getLoadUrl.
                        if (imageBean.getIsSelfCheck().equals("1")) {
                            ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getUrl(imageBean.getImgAddr()));
                        } else {
                            ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getLoadUrl(imageBean.getImgAddr()));
                        }
                        break;
                }
            });
        }
        if (!TextUtils.isEmpty(imageBean.getProblemDesc())) {
            rectificationDetailDesc.setText(imageBean.getProblemDesc());
        }
        if (!TextUtils.isEmpty(imageBean.getImproveSuggestion())) {
            rectificationDetailSuggestion.setText(imageBean.getImproveSuggestion());
        }
    }

    /**
     * Both buttons do nothing without a presenter; otherwise the codes set in initStatus decide
     * the action.
     */
    @OnClick({R.id.rectification_detail_bottom_bt_1, R.id.rectification_detail_bottom_bt_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rectification_detail_bottom_bt_1:
                if (presenter != null) {
                    switch (leftButtonEvent) {
                        case 0:
                            //移交
                            if (userBeans != null && userBeans.size() > 0) {
                                // The raw list is passed with request code 1, which
                                // onActivityResult handles as SELECT_MEMBER_CODE.
                                SelectUserActivity.start(this, (ArrayList) userBeans, 1);
                            }
                            break;
                        case 1:
                            /*
                             * 不通过，输入驳回理由后将状态更改为15
                             */
                            new MaterialDialog.Builder(this)
                                    .input("请输入驳回理由", "", (dialog, input) -> {

                                    })
                                    .negativeText("取消")
                                    .negativeColorRes(R.color.red)
                                    .positiveText("确定")
                                    .positiveColorRes(R.color.colorBlue)
                                    .onNegative((dialog, which) -> dialog.getBuilder().autoDismiss(true))
                                    .onPositive((dialog, which) -> {
                                        // The input callback is empty, so the text is read here.
                                        // Changing autoDismiss inside the callback decides whether
                                        // this click closes the dialog: empty input keeps it open
                                        // with a toast; otherwise the reason is sent with status
                                        // "15".
                                        if (!TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                                            dialog.getBuilder().autoDismiss(true);
                                            presenter.reviewRectification(imageBean.getImgName(), dialog.getInputEditText().getText().toString(), "15");
                                        } else {
                                            dialog.getBuilder().autoDismiss(false);
                                            ToastUtils.showShort("请输入驳回理由");
                                        }
                                    })
                                    .show();
                            break;
                        case 2:
                            //重新下发整改通知,将该文件填入到下发列表中进行下发
                            ArrayList<DownloadImageResponse.ABean> issueList = new ArrayList<>();
                            // The single item is sent to the issue screen, and its IssueSuccess
                            // event closes this screen through onIssue.
                            issueList.add(imageBean);
                            ImageIssueActivity.start(this, issueList);
                            break;
                    }
                }
                break;
            case R.id.rectification_detail_bottom_bt_2:
                if (presenter != null) {
                    switch (rightButtonEvent) {
                        case 0:
                            //提交整改说明和上传的图片
                            if (imageAdapter != null) {
                                // The explanation text is checked before the photos, so only the
                                // first missing input is reported.
                                if (TextUtils.isEmpty(rectificationDetailTitleEdit.getText().toString())) {
                                    ToastUtils.showShort("请填写整改说明");
                                } else if (TextUtils.isEmpty(imageAdapter.getUploadStr())) {
                                    ToastUtils.showShort("至少上传一张照片");
                                } else {
                                    presenter.commitRectification(imageBean.getImgName(), rectificationDetailTitleEdit.getText().toString(), imageBean.getProjId(), imageBean.getProjSectionId(), imageAdapter.getUploadStr());
                                }
                            }
                            break;
                        case 1:
                            //初审通过，状态为13
                            new MaterialDialog.Builder(this)
                                    .title("确定要通过吗?")
                                    .titleGravity(GravityEnum.CENTER)
                                    .negativeText("取消")
                                    .negativeColorRes(R.color.red)
                                    .positiveText("确定")
                                    .positiveColorRes(R.color.colorBlue)
                                    .onPositive((dialog, which) -> {
                                        // Confirming sends status "13" with a fixed approval
                                        // remark; cancel only closes the dialog.
                                        presenter.reviewRectification(imageBean.getImgName(), "符合整改要求，初审通过", "13");
                                    })
                                    .show();
                            break;
                        case 2:
                            new MaterialDialog.Builder(this)
                                    .title("确定要通过吗?")
                                    .titleGravity(GravityEnum.CENTER)
                                    .negativeText("取消")
                                    .negativeColorRes(R.color.red)
                                    .positiveText("确定")
                                    .positiveColorRes(R.color.colorBlue)
                                    .onPositive((dialog, which) -> {
                                        // Same dialog as case 1 but sends status "14".
                                        presenter.reviewRectification(imageBean.getImgName(), "符合整改要求，审核通过", "14");
                                    })
                                    .show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_MEMBER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    UserBean userBean = data.getParcelableExtra("user");
                    if (userBean != null) {
                        // Choosing oneself is rejected before any dialog; otherwise a confirm
                        // dialog passes the chosen user id to presenter.changeRectification.
                        if (SPDao.getUserId().equals(userBean.getUserId())) {
                            ToastUtils.showShort("不能移交给自己");
                            return;
                        }
                        //确认移交给所选人员
                        new MaterialDialog.Builder(getTheContext())
                                .content("确定要移交给" + userBean.getUserName() + "吗？")
                                .negativeText("取消")
                                .negativeColorRes(R.color.red)
                                .positiveText("确定")
                                .positiveColorRes(R.color.colorPrimary)
                                .onPositive((dialog, which) -> presenter.changeRectification(imageBean.getImgName(), userBean.getUserId()))
                                .show();
                    }
                }
                break;
            case REQUEST_CAMERA:
                // The result code is not read here; compression starts only if the camera left a
                // file at cameraFile.
                if (FileUtils.isFileExist(cameraFile)) {
                    if (presenter != null) {
                        presenter.startCompress(cameraFile);
                    }
                }
                break;
            case REQUEST_ALBUM:
                // A null intent, as from a cancelled pick, skips the album branch.
                if (data != null) {
                    try {
                        // The picked image is copied to a temporary file before compression. On
                        // IOException the pick is dropped after logging and a short message.
                        File albumFile = FileUtil.getTempFile(this, data.getData());
                        if (FileUtils.isFileExist(albumFile)) {
                            if (presenter != null) {
                                presenter.startCompress(albumFile);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("图片读取失败");
                    }
                }
                break;
        }
    }

    /**
     * Writes the two extras that initBefore reads back.
     */
    public static void startDetail(Context context, DownloadImageResponse.ABean bean, int checkFlow) {
        Intent intent = new Intent(context, RectificationDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("checkFlow", checkFlow);
        context.startActivity(intent);
    }

    @Override
    public void takePhoto() {
        // Without an SD card no file is made and the camera is not opened.
        if (!FileUtils.isExitsSdcard()) {
            ToastUtils.showShort("SD卡不存在，不能拍照");
            return;
        }
        // Each capture gets a UUID-named file under SD_PATH, the same folder
        // allRectificationSuccess clears.
        cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());
        Uri resultUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultUri = FileProvider.getUriForFile(getTheContext(), getPackageName() + ".provider", cameraFile);
        } else {
            resultUri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    @Override
    public void selectAlbum() {
        // Picks from the shared image store; the chosen URI is copied to a temp file in
        // onActivityResult.
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getAlbum, REQUEST_ALBUM);
    }

    @Override
    public void showRectificationFlow(List<FixFlowBean.DataMapBean> dataMap) {
        if (detailAdapter != null) {
            // Replaces only the adapter's item rows; the headers added earlier stay in place.
            detailAdapter.setNewData(dataMap);
        }
    }

    @Override
    public void compressSuccess(String path) {
        if (imageAdapter != null) {
            // The compressed path is appended after the seed entry and then feeds getUploadStr at
            // submission.
            imageAdapter.addData(path);
        }
    }

    /**
     * Loads members of the user's organisation for transfer; errors are silent and leave userBeans
     * unchanged.
     */
    private void getOrgMembers() {
        ApiTask.findOrgMember(SPDao.getOrgId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<UserBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnComplete(boolean hasError) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<UserBean>> listCommonBean) {
                        // An empty or missing list keeps the previous value, null by default.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            userBeans = listCommonBean.getData();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssue(EventBean.IssueSuccess issueSuccess) {
        // Fired after a successful reissue so this stale detail screen closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call made in initWidget and stops any further
        // onIssue deliveries to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void allRectificationSuccess(boolean isRectification) {
        /*
         * 将流程中的整改图片删除，并且刷新整改问题清单
         */
        if (isRectification) {
            // When true, the local photo files under SD_PATH are deleted after the rectification
            // is submitted.
            FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
        }
        // The event is posted on every call, whatever the flag, and then the screen closes.
        EventBus.getDefault().post(new EventBean.RectificationEvent());
        finish();
    }
}
