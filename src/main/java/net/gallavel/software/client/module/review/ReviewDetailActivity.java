/*
 * Shows one approval record, fetched by the id passed to start(), and lets the user withdraw it,
 * approve or reject it, export it, or open what is attached to it. initBefore reads the launch
 * extras, and initWidget starts getReviewDetail, which stores the result in detailBean and
 * approveId and builds the screen from the approval status and check type. onViewClicked does
 * nothing until detailBean is set, so every action depends on that load having finished.
 * Withdrawing calls startChangeReviewStatus directly. Approving and rejecting go through
 * ReviewMsgActivity, and onActivityResult closes this screen when that activity reports RESULT_OK.
 */
package net.gallavel.software.client.module.review;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ReviewAcceptFileAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.WebViewActivity;
import net.gallavel.software.client.module.image.ImageDisplayActivity;
import net.gallavel.software.client.module.model.bean.ReviewDetailBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.OSSHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 审批详情
 */
public class ReviewDetailActivity extends Activity {


    @BindView(R.id.reviewDetailBar)
    Toolbar reviewDetailBar;
    @BindView(R.id.reviewDetailCreateSignature)
    TextView reviewDetailCreateSignature;
    @BindView(R.id.reviewDetailReviewSignature)
    TextView reviewDetailReviewSignature;
    @BindView(R.id.reviewDetailTitle)
    TextView reviewDetailTitle;
    @BindView(R.id.reviewDetailReviewStatus)
    TextView reviewDetailReviewStatus;
    @BindView(R.id.reviewDetailPlaceLayout)
    LinearLayout reviewDetailPlaceLayout;
    @BindView(R.id.reviewDetailPlace)
    TextView reviewDetailPlace;
    @BindView(R.id.reviewDetailNumLayout)
    LinearLayout reviewDetailNumLayout;
    @BindView(R.id.reviewDetailNum)
    TextView reviewDetailNum;
    @BindView(R.id.reviewDetailName)
    TextView reviewDetailName;
    @BindView(R.id.reviewDetailOutput)
    TextView reviewDetailOutput;
    @BindView(R.id.reviewDetailVideo)
    ImageView reviewDetailVideo;
    @BindView(R.id.reviewDetailVideoLayout)
    LinearLayout reviewDetailVideoLayout;
    @BindView(R.id.reviewDetailFileRv)
    RecyclerView reviewDetailFileRv;
    @BindView(R.id.reviewDetailFileLayout)
    LinearLayout reviewDetailFileLayout;
    @BindView(R.id.reviewDetailImageRv)
    RecyclerView reviewDetailImageRv;
    @BindView(R.id.reviewDetailImageLayout)
    LinearLayout reviewDetailImageLayout;
    @BindView(R.id.reviewDetailRemark)
    EditText reviewDetailRemark;
    @BindView(R.id.reviewDetailCreateUser)
    TextView reviewDetailCreateUser;
    @BindView(R.id.reviewDetailCreateUserPhone)
    ImageView reviewDetailCreateUserPhone;
    @BindView(R.id.reviewDetailCreateUserUnit)
    TextView reviewDetailCreateUserUnit;
    @BindView(R.id.reviewDetailReviewer)
    TextView reviewDetailReviewer;
    @BindView(R.id.reviewDetailReviewerPhone)
    ImageView reviewDetailReviewerPhone;
    @BindView(R.id.reviewDetailReviewerUnit)
    TextView reviewDetailReviewerUnit;
    @BindView(R.id.reviewDetailEnterTime)
    TextView reviewDetailEnterTime;
    @BindView(R.id.reviewDetailNegative)
    Button reviewDetailNegative;
    @BindView(R.id.reviewDetailPositive)
    Button reviewDetailPositive;
    @BindView(R.id.reviewDetailBottom)
    LinearLayout reviewDetailBottom;
    @BindView(R.id.reviewDetailReviewWord)
    EditText reviewDetailReviewWord;
    @BindView(R.id.reviewDetailReviewImageRv)
    RecyclerView reviewDetailReviewImageRv;
    @BindView(R.id.reviewDetailReviewImageLayout)
    LinearLayout reviewDetailReviewImageLayout;
    @BindView(R.id.reviewDetailReviewVideo)
    ImageView reviewDetailReviewVideo;
    @BindView(R.id.reviewDetailReviewVideoLayout)
    LinearLayout reviewDetailReviewVideoLayout;
    @BindView(R.id.reviewDetailReviewFileRv)
    RecyclerView reviewDetailReviewFileRv;
    @BindView(R.id.reviewDetailReviewFileLayout)
    LinearLayout reviewDetailReviewFileLayout;
    @BindView(R.id.reviewDetailBottomLayout)
    LinearLayout reviewDetailBottomLayout;
    @BindView(R.id.reviewDetailReviewCaution)
    TextView reviewDetailReviewCaution;

    /**
     * The four adapters share one class but fill separate horizontal lists: submitter files,
     * submitter images, approver files and approver images; each is created only when its address
     * string is non-empty, so any of them may stay null.
     */
    private ReviewAcceptFileAdapter fileAdapter;
    private ReviewAcceptFileAdapter imageAdapter;
    private ReviewAcceptFileAdapter reviewFileAdapter;
    private ReviewAcceptFileAdapter reviewImageAdapter;
    /**
     * Set only by a successful getReviewDetail; while it is null, onViewClicked ignores every tap.
     */
    private ReviewDetailBean detailBean;
    /**
     * Both come from the launch extras; readState is forwarded to the detail request, and when it
     * is non-empty a ReadReview event is posted once the detail arrives.
     */
    private String reviewId, readState;
    /**
     * Request codes for ReviewMsgActivity; onActivityResult handles both the same way, closing
     * this screen on RESULT_OK.
     */
    private final static int REVIEW_NEGATIVE_SIGNATURE_REQUEST = 0x01, REVIEW_POSITIVE_SIGNATURE_REQUEST = 0x02;
    /**
     * approveId is copied from the loaded detail and sent with both the signature screen launch
     * and the status change; the other two feed startChangeReviewStatus, which blanks them for
     * status 3.
     */
    private String reviewDesc, reviewSignatureOssStr, approveId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_review_detail;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Null-guarded so the extras stay null rather than crashing; start() always puts both
        // keys, but either value may itself be null.
        if (getIntent() != null) {
            reviewId = getIntent().getStringExtra("reviewId");
            readState = getIntent().getStringExtra("readState");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The toolbar's back arrow just closes the screen; no result is returned to the caller.
        reviewDetailBar.setNavigationOnClickListener(v -> finish());
        // With no review id nothing is loaded, so detailBean stays null and the screen stays empty
        // and unresponsive to taps.
        if (!TextUtils.isEmpty(reviewId)) {
            showDialog();
            getReviewDetail();
        }
    }

    @OnClick({R.id.reviewDetailCreateSignature, R.id.reviewDetailNegative, R.id.reviewDetailOutput,
            R.id.reviewDetailPositive, R.id.reviewDetailReviewCaution, R.id.reviewDetailCreateUserPhone,
            R.id.reviewDetailVideo, R.id.reviewDetailReviewSignature, R.id.reviewDetailReviewVideo,
            R.id.reviewDetailReviewerPhone})
    public void onViewClicked(View view) {
        // Every bound button reads detailBean, so taps before the detail has loaded, or after a
        // load that returned no data, are dropped.
        if (detailBean != null) {
            switch (view.getId()) {
                case R.id.reviewDetailCreateSignature:
                    // Signature images are stored as keys and turned into a loadable URL by
                    // GlideUtils.getUrl before opening the full-screen viewer with an empty title.
                    if (!TextUtils.isEmpty(detailBean.getSubmitSignAddr())) {
                        ImageDisplayActivity.start(this, "", GlideUtils.getUrl(detailBean.getSubmitSignAddr()));
                    }
                    break;
                case R.id.reviewDetailNegative:
                    // The negative button only acts while the approval is pending (status 0); for
                    // other statuses it does nothing even if visible.
                    if (detailBean.getApproveStatus() == 0) {
                        // The submitter's negative button reads "撤销" (withdraw), set in
                        // getReviewDetail, and is confirmed by a dialog before status 3 is sent;
                        // the approver instead goes to the signature screen.
                        if (SPDao.getUserId().equals(detailBean.getSubmitUserId())) {
                            new MaterialDialog.Builder(getTheContext())
                                    .title("确定要撤销该审批?")
                                    .negativeText("取消")
                                    .positiveText("确定")
                                    .negativeColorRes(R.color.colorBlue)
                                    .positiveColorRes(R.color.red)
                                    .onPositive((dialog, which) -> {
                                        showDialog();
                                        startChangeReviewStatus(3);
                                    })
                                    .show();
                        } else if (SPDao.getUserId().equals(detailBean.getApproveUserId())) {
                            // The last argument is 2 here and 1 for the positive button, the same
                            // numbers getReviewDetail maps to rejected and approved.
                            ReviewMsgActivity.startSignature(this, REVIEW_NEGATIVE_SIGNATURE_REQUEST,
                                    reviewDetailTitle.getText().toString(), reviewId, approveId, 2);
                        }
                    }
                    break;
                case R.id.reviewDetailOutput:
                    if (detailBean != null) {
                        showDialog();
                        // Export sends "1" if there is a video and "0" if not, plus the number of
                        // comma-separated file keys; for example "a.pdf,b.doc" gives "2" and an
                        // empty address gives "0".
                        ApiTask.downReviewPdf(reviewId,
                                TextUtils.isEmpty(detailBean.getVideoAddr()) ? "0" : "1",
                                TextUtils.isEmpty(detailBean.getFileAddr()) ? "0" : detailBean.getFileAddr().split(",").length + "",
                                detailBean.getCheckType(),
                                detailBean.getCheckName())
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefaultObserver<Response<File>>() {
                                    @Override
                                    public void doOnSubscribe(Disposable disposable) {
                                    }

                                    @Override
                                    public void doOnComplete(boolean isError) {
                                        // Runs whether or not the export failed, so the loading
                                        // dialog shown above is always closed.
                                        dismissDialog();
                                    }

                                    @Override
                                    public void doOnNext(Response<File> fileResponse) {
                                        // The response body is the downloaded file; if it does not
                                        // exist on disk, an export failure message is shown
                                        // instead of opening anything.
                                        if (FileUtils.isFileExist(fileResponse.body())) {
                                            try {
                                                startActivity(FileUtils.getFileOpenIntent(getTheContext(), fileResponse.body()));
                                            } catch (Exception e) {
                                                // ActivityNotFoundException means no installed app
                                                // can open the file, so the user is asked to install
                                                // an Office app; any other exception gives a generic
                                                // view failure message.
                                                if (e instanceof ActivityNotFoundException) {
                                                    ToastUtils.showShort("请安装Office应用查看！");
                                                } else {
                                                    ToastUtils.showShort("查看失败");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showShort("导出失败");
                                        }

                                    }
                                });
                    }
                    break;
                case R.id.reviewDetailPositive:
                    // No status check here: the positive button is only visible to the approver of
                    // a pending record, and this user check repeats that rule.
                    if (SPDao.getUserId().equals(detailBean.getApproveUserId())) {
                        ReviewMsgActivity.startSignature(this, REVIEW_POSITIVE_SIGNATURE_REQUEST,
                                reviewDetailTitle.getText().toString(), reviewId, approveId, 1);
                    }
                    break;
                case R.id.reviewDetailReviewCaution:
                    // Without an accept relation id there is nothing to look up, so the tap is
                    // ignored.
                    if (!TextUtils.isEmpty(detailBean.getAcceptRelaId())) {
                        // Unlike the export, this request shows no loading dialog and sets no
                        // schedulers here.
                        ApiTask.getMaterialDesc(detailBean.getAcceptRelaId(), detailBean.getCheckTypeId())
                                .compose(bindToLifecycle())
                                .subscribe(new DefaultObserver<CommonBean<String>>() {
                                    @Override
                                    public void doOnSubscribe(Disposable disposable) {
                                    }

                                    @Override
                                    public void doOnNext(CommonBean<String> stringCommonBean) {
                                        // The returned string is handed to WebViewActivity under
                                        // the title "验收注意事项" (acceptance notes); an empty result
                                        // opens nothing.
                                        if (!TextUtils.isEmpty(stringCommonBean.getData())) {
                                            WebViewActivity.start(getTheContext(), "验收注意事项", stringCommonBean.getData());
                                        }
                                    }

                                    @Override
                                    public void doOnComplete(boolean isError) {

                                    }
                                });
                    }
                    break;
                case R.id.reviewDetailCreateUserPhone:
                    if (!TextUtils.isEmpty(detailBean.getSubmitUserPhone())) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so the user
                        // still confirms the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + detailBean.getSubmitUserPhone());
                        intent.setData(data);
                        startActivity(intent);
                    }
                    break;
                case R.id.reviewDetailReviewerPhone:
                    if (!TextUtils.isEmpty(detailBean.getApproveUserPhone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + detailBean.getApproveUserPhone());
                        intent.setData(data);
                        startActivity(intent);
                    }
                    break;
                case R.id.reviewDetailVideo:
                    // Both video buttons pass the stored key straight to the preview screen; the
                    // thumbnail on the button comes from saveThumbFile.
                    if (!TextUtils.isEmpty(detailBean.getVideoAddr())) {
                        VideoPreviewActivity.startPreview(getTheContext(), detailBean.getVideoAddr());
                    }
                    break;
                case R.id.reviewDetailReviewSignature:
                    // Same as the submitter's signature, but for the approver's signature key.
                    if (!TextUtils.isEmpty(detailBean.getApproveSignAddr())) {
                        ImageDisplayActivity.start(this, "", GlideUtils.getUrl(detailBean.getApproveSignAddr()));
                    }
                    break;
                case R.id.reviewDetailReviewVideo:
                    if (!TextUtils.isEmpty(detailBean.getApproveVideoAddr())) {
                        VideoPreviewActivity.startPreview(getTheContext(), detailBean.getApproveVideoAddr());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes behave the same: on RESULT_OK this screen finishes rather than
        // reloading, and a cancel leaves it as it was.
        switch (requestCode) {
            case REVIEW_NEGATIVE_SIGNATURE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case REVIEW_POSITIVE_SIGNATURE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    //获取审批详情
    private void getReviewDetail() {
        // The loading dialog is shown by initWidget before this call and closed in doOnComplete.
        ApiTask.getReviewDetail(reviewId, readState)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<ReviewDetailBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<ReviewDetailBean> reviewDetailBeanCommonBean) {
                        // A response with null data leaves the screen unfilled and detailBean
                        // null, so all taps stay ignored.
                        if (reviewDetailBeanCommonBean.getData() != null) {
                            // The ReadReview event is posted before the fields are filled, and
                            // only when the screen was opened with a non-empty readState.
                            if (!TextUtils.isEmpty(readState)) {
                                EventBus.getDefault().post(new EventBean.ReadReview());
                            }
                            // approveId is copied here because the signature screen and the status
                            // change both need it later.
                            detailBean = reviewDetailBeanCommonBean.getData();
                            approveId = detailBean.getApproveId();
                            // Status codes: 0 pending, 1 approved, 2 rejected, 3 withdrawn; any
                            // other value leaves the status label and bottom areas as the layout
                            // defines them.
                            switch (detailBean.getApproveStatus()) {
                                case 0:
                                    reviewDetailReviewStatus.setText("待审批");
                                    reviewDetailReviewStatus.setTextColor(ContextCompat.getColor(getTheContext(), R.color.green));
                                    // While pending there is no approver result yet, so its
                                    // section stays hidden.
                                    reviewDetailBottomLayout.setVisibility(View.GONE);
                                    // Three cases for a pending record: the submitter sees only
                                    // the negative button, relabelled to withdraw; the approver
                                    // sees both buttons; anyone else sees neither.
                                    if (SPDao.getUserId().equals(detailBean.getSubmitUserId())) {
                                        reviewDetailBottom.setVisibility(View.VISIBLE);
                                        reviewDetailPositive.setVisibility(View.GONE);
                                        reviewDetailNegative.setText("撤销");
                                    } else if (SPDao.getUserId().equals(detailBean.getApproveUserId())) {
                                        // The approver keeps both buttons with their layout
                                        // labels; onViewClicked sends the negative one to the
                                        // rejection signature flow.
                                        reviewDetailBottom.setVisibility(View.VISIBLE);
                                    } else {
                                        reviewDetailBottom.setVisibility(View.GONE);
                                    }
                                    break;
                                // Approved and rejected share initApprovalUI, which shows the
                                // approver's result; only the label text differs.
                                case 1:
                                    reviewDetailReviewStatus.setText("已通过");
                                    initApprovalUI();
                                    break;
                                case 2:
                                    reviewDetailReviewStatus.setText("已拒绝");
                                    initApprovalUI();
                                    break;
                                // A withdrawn record shows neither action buttons, approver result
                                // nor the acceptance notes link.
                                case 3:
                                    reviewDetailReviewStatus.setText("已撤销");
                                    reviewDetailReviewStatus.setTextColor(ContextCompat.getColor(getTheContext(), R.color.orange));
                                    reviewDetailBottomLayout.setVisibility(View.GONE);
                                    reviewDetailBottom.setVisibility(View.GONE);
                                    reviewDetailReviewCaution.setVisibility(View.GONE);
                                    break;
                            }
                            // Check type decides the title and which optional rows appear: "01"
                            // hides place and quantity, "02" shows both, "03" shows only place;
                            // other ids keep the layout's defaults.
                            switch (detailBean.getCheckTypeId()) {
                                case "01":
                                    reviewDetailTitle.setText("样板验收");
                                    reviewDetailPlaceLayout.setVisibility(View.GONE);
                                    reviewDetailNumLayout.setVisibility(View.GONE);
                                    break;
                                case "02":
                                    reviewDetailTitle.setText("材料验收");
                                    reviewDetailPlaceLayout.setVisibility(View.VISIBLE);
                                    reviewDetailNumLayout.setVisibility(View.VISIBLE);
                                    break;
                                case "03":
                                    reviewDetailTitle.setText("节点验收");
                                    reviewDetailPlaceLayout.setVisibility(View.VISIBLE);
                                    reviewDetailNumLayout.setVisibility(View.GONE);
                                    break;
                            }
                            // A video key shows the video row and starts the thumbnail fetch; the
                            // tap handler for the preview reads the same key again from
                            // detailBean.
                            if (!TextUtils.isEmpty(detailBean.getVideoAddr())) {
                                reviewDetailVideoLayout.setVisibility(View.VISIBLE);
                                saveThumbFile(detailBean.getVideoAddr(), reviewDetailVideo);
                            } else {
                                reviewDetailVideoLayout.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(detailBean.getImgAddr())) {
                                reviewDetailImageLayout.setVisibility(View.VISIBLE);
                                // A new adapter is made on each load; image entries are built from
                                // the raw key only, unlike file entries below.
                                imageAdapter = new ReviewAcceptFileAdapter();
                                reviewDetailImageRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
                                reviewDetailImageRv.setAdapter(imageAdapter);
                                // The address is a comma-separated list of keys, one list item per
                                // key; for example "x.jpg,y.jpg" gives two images.
                                List<ReviewAcceptFileAdapter.ReviewAcceptFileBean> reviewAcceptFileBeans = new ArrayList<>();
                                for (String s : detailBean.getImgAddr().split(",")) {
                                    reviewAcceptFileBeans.add(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(s));
                                }
                                imageAdapter.setNewData(reviewAcceptFileBeans);
                            } else {
                                reviewDetailImageLayout.setVisibility(View.GONE);
                            }
                            // File entries need a local path as well as the key, because tapping
                            // one downloads it before opening it.
                            if (!TextUtils.isEmpty(detailBean.getFileAddr())) {
                                reviewDetailFileLayout.setVisibility(View.VISIBLE);
                                fileAdapter = new ReviewAcceptFileAdapter();
                                reviewDetailFileRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
                                reviewDetailFileRv.setAdapter(fileAdapter);
                                // A tapped file is downloaded first and then opened. If writing
                                // the stream fails, nothing opens and no message is shown. A
                                // failed download shows a message.
                                fileAdapter.setCheckOssFileListener((filePath, fileOssKey) -> OSSHelper.getInstance().downloadOSSFile(getTheContext(), fileOssKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                                    @Override
                                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                                        File checkFile = new File(filePath);
                                        if (FileIOUtils.writeFileFromIS(checkFile, result.getObjectContent())) {
                                            try {
                                                startActivity(fileAdapter.getFileOpenIntent(checkFile));
                                            } catch (Exception e) {
                                                if (e instanceof ActivityNotFoundException) {
                                                    ToastUtils.showShort("请安装Office应用查看！");
                                                } else {
                                                    ToastUtils.showShort("查看失败");
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                        runOnUiThread(() -> ToastUtils.showShort("下载失败"));
                                    }
                                }));
                                // Each file key becomes one entry whose local path is
                                // ConstantValues.SD_PATH joined with FileUtils.getFileName of the
                                // key; the download listener above fetches the key and writes its
                                // bytes to that path.
                                List<ReviewAcceptFileAdapter.ReviewAcceptFileBean> reviewAcceptFileBeans = new ArrayList<>();
                                for (String s : detailBean.getFileAddr().split(",")) {
                                    String localPath = ConstantValues.SD_PATH + FileUtils.getFileName(s);
                                    ReviewAcceptFileAdapter.ReviewAcceptFileBean fileBean = new ReviewAcceptFileAdapter.ReviewAcceptFileBean(localPath, 1);
                                    fileBean.setOssFileKey(s);
                                    reviewAcceptFileBeans.add(fileBean);
                                }
                                fileAdapter.setNewData(reviewAcceptFileBeans);
                            } else {
                                reviewDetailFileLayout.setVisibility(View.GONE);
                            }
                            // Text fields are filled after the status and lists, whatever the
                            // status is.
                            reviewDetailName.setText(detailBean.getCheckName());
                            reviewDetailPlace.setText(detailBean.getChoosePlace());
                            reviewDetailNum.setText(detailBean.getQuantity());
                            // Empty descriptions show "暂无" (none) instead of a blank box; the
                            // approver's comment below does the same.
                            reviewDetailRemark.setText(TextUtils.isEmpty(detailBean.getDescContent()) ? "暂无" : detailBean.getDescContent());
                            reviewDetailCreateUser.setText(detailBean.getSubmitUser());
                            reviewDetailCreateUserUnit.setText(detailBean.getSubmitUnit());
                            reviewDetailReviewer.setText(detailBean.getApproveUser());
                            reviewDetailReviewerUnit.setText(detailBean.getApproveUnit());
                            reviewDetailEnterTime.setText(detailBean.getSubmitDate());
                            reviewDetailReviewWord.setText(TextUtils.isEmpty(detailBean.getApproveContent()) ? "暂无" : detailBean.getApproveContent());
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }
                });
    }

    private void initApprovalUI() {
        // Shared by approved (1) and rejected (2): status colour, the approver result section
        // shown, the action buttons and notes link hidden.
        reviewDetailReviewStatus.setTextColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
        // detailBean must already be set, since every branch below reads it; getReviewDetail
        // assigns it before calling here.
        reviewDetailBottomLayout.setVisibility(View.VISIBLE);
        reviewDetailBottom.setVisibility(View.GONE);
        reviewDetailReviewCaution.setVisibility(View.GONE);
        // The approver's images follow the same comma-split rule as the submitter's images in
        // getReviewDetail.
        if (!TextUtils.isEmpty(detailBean.getApproveImgAddr())) {
            reviewDetailReviewImageLayout.setVisibility(View.VISIBLE);
            reviewImageAdapter = new ReviewAcceptFileAdapter();
            reviewDetailReviewImageRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
            reviewDetailReviewImageRv.setAdapter(reviewImageAdapter);
            List<ReviewAcceptFileAdapter.ReviewAcceptFileBean> reviewImageBeans = new ArrayList<>();
            for (String s : detailBean.getApproveImgAddr().split(",")) {
                reviewImageBeans.add(new ReviewAcceptFileAdapter.ReviewAcceptFileBean(s));
            }
            reviewImageAdapter.setNewData(reviewImageBeans);
        } else {
            reviewDetailReviewImageLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailBean.getApproveVideoAddr())) {
            reviewDetailReviewVideoLayout.setVisibility(View.VISIBLE);
            saveThumbFile(detailBean.getApproveVideoAddr(), reviewDetailReviewVideo);
        } else {
            reviewDetailReviewVideoLayout.setVisibility(View.GONE);
        }
        // The approver's files use their own adapter so its file-open intent is taken from
        // reviewFileAdapter rather than fileAdapter.
        if (!TextUtils.isEmpty(detailBean.getApproveFileAddr())) {
            reviewDetailReviewFileLayout.setVisibility(View.VISIBLE);
            reviewFileAdapter = new ReviewAcceptFileAdapter();
            reviewDetailReviewFileRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
            reviewDetailReviewFileRv.setAdapter(reviewFileAdapter);
            // The listener receives the entry's local path and OSS key: it downloads the key,
            // writes the stream to the path, then opens that file; write failures open nothing and
            // show nothing, while download failures show "下载失败" on the UI thread.
            reviewFileAdapter.setCheckOssFileListener((filePath, fileOssKey) -> OSSHelper.getInstance().downloadOSSFile(getTheContext(), fileOssKey, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    File checkFile = new File(filePath);
                    if (FileIOUtils.writeFileFromIS(checkFile, result.getObjectContent())) {
                        try {
                            startActivity(reviewFileAdapter.getFileOpenIntent(checkFile));
                        } catch (Exception e) {
                            if (e instanceof ActivityNotFoundException) {
                                ToastUtils.showShort("请安装Office应用查看！");
                            } else {
                                ToastUtils.showShort("查看失败");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    runOnUiThread(() -> ToastUtils.showShort("下载失败"));
                }
            }));
            // As with the submitter's files, each key maps to SD_PATH plus FileUtils.getFileName
            // of the key, and the key is kept on the entry for the download.
            List<ReviewAcceptFileAdapter.ReviewAcceptFileBean> reviewAcceptFileBeans = new ArrayList<>();
            for (String s : detailBean.getApproveFileAddr().split(",")) {
                String localPath = ConstantValues.SD_PATH + FileUtils.getFileName(s);
                ReviewAcceptFileAdapter.ReviewAcceptFileBean fileBean = new ReviewAcceptFileAdapter.ReviewAcceptFileBean(localPath, 1);
                fileBean.setOssFileKey(s);
                reviewAcceptFileBeans.add(fileBean);
            }
            reviewFileAdapter.setNewData(reviewAcceptFileBeans);
        } else {
            reviewDetailReviewFileLayout.setVisibility(View.GONE);
        }
    }

    //获取视频截图作为缩略图
    private void saveThumbFile(String videoKey, final ImageView imageView) {
        // The snapshot is fetched from the named bucket with the video's key; a processing
        // parameter makes OSS return one image instead of the video.
        GetObjectRequest objectRequest = new GetObjectRequest("pdoss01", videoKey);
        // The OSS video snapshot parameters ask for a JPEG frame at 7000 ms, sized 800 by 600, in
        // fast mode.
        objectRequest.setxOssProcess("video/snapshot,t_7000,f_jpg,w_800,h_600,m_fast");
        App.getInstance().getOss().asyncGetObject(objectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest getObjectRequest, GetObjectResult getObjectResult) {
                // Each call writes to a new file named by FileUtils.getUUIDStr under SD_PATH, so
                // repeated loads do not overwrite earlier thumbnails.
                File file = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());
                if (FileIOUtils.writeFileFromIS(file, getObjectResult.getObjectContent())) {
                    // The OSS callback does not run on the main thread, so the image is loaded
                    // through runOnUiThread; if writing the file fails, the view is left
                    // unchanged.
                    runOnUiThread(() -> GlideUtils.loadFile(getTheContext(), imageView, file));
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null depending on where the failure happened, so each is
                // checked before logging.
                if (clientException != null) {
                    // 客户端异常，例如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务端异常
                    Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                }
                // Any failure, client or service, replaces the thumbnail with the failed_to_load
                // drawable so the row does not look empty.
                runOnUiThread(() -> imageView.setImageResource(R.drawable.failed_to_load));
            }

        });
    }

    private void startChangeReviewStatus(int changeStatus) {
        // The only shown caller passes 3 (withdraw); for 3 the description, user id and signature
        // are sent as empty strings, and the current time is sent as "yyyy-MM-dd HH:mm:ss", e.g.
        // "2024-05-01 09:30:00" style text.
        ApiTask.changeReviewStatus(reviewId, approveId,
                DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"),
                changeStatus == 3 ? "" : TextUtils.isEmpty(reviewDesc) ? "" : reviewDesc,
                changeStatus == 3 ? "" : SPDao.getUserId(),
                changeStatus == 3 ? "" : reviewSignatureOssStr,
                changeStatus + "",
                null, null, null)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        // On success a ReadReview event is posted so listeners can refresh, and
                        // this screen closes; on error the screen stays open.
                        ToastUtils.showShort("操作成功");
                        EventBus.getDefault().post(new EventBean.ReadReview());
                        finish();
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Closes the dialog opened before the request in both the success and the
                        // error case.
                        dismissDialog();
                    }
                });

    }

    /**
     * Launch helper; readState may be null, which getReviewDetail treats the same as empty for
     * posting the ReadReview event.
     */
    public static void start(Context context, String reviewId, String readState) {
        Intent intent = new Intent(context, ReviewDetailActivity.class);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("readState", readState);
        context.startActivity(intent);
    }
}
