/*
 * Shows the rectification workflow for one image record passed in by intent, and lets the current
 * user act on it. initBefore reads the record and a checkFlow flag and creates the presenter.
 * initWidget builds a list header with the record's details and then fetches the flow members.
 * That response fills the reviewer and copy rows, picks the bottom buttons through initStatus, and
 * only then asks the presenter for the flow list, which arrives in showRectificationFlow. Button
 * clicks dispatch on leftButtonEvent and rightButtonEvent to transfer, reject, approve, submit
 * photos or re-issue. Presenter success callbacks and EventBus events close the screen.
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

/**
 * Implements the image adapter's listener, which supplies the takePhoto and selectAlbum callbacks,
 * and the detail view contract, which supplies showRectificationFlow, compressSuccess and
 * allRectificationSuccess.
 */
public class RectifyFlowActivity extends Activity<RectificationDetailPresenter> implements RectificationDetailImageAdapter.OperateImageListener, RectificationDetailContract.RectificationDetailView {

    @BindView(R.id.rectifyFlowBar)
    Toolbar rectifyFlowBar;
    @BindView(R.id.rectifyFlowRv)
    RecyclerView rectifyFlowRv;
    /**
     * These header views live in a layout inflated at runtime rather than in the content layout,
     * so ButterKnife does not bind them; initWidget assigns them with findViewById.
     */
    TextView rectifyFlowNature;
    TextView rectifyFlowPlace;
    TextView rectifyFlowContains;
    ImageView rectifyFlowImage;
    TextView rectifyFlowDesc;
    TextView rectifyFlowSuggestion;
    LinearLayout rectifyFlowSuggestionLayout;


    LinearLayout rectifyFlowMemberLayout;
    TextView rectifyFlowReviewer;
    TextView rectifyFlowCopyUser;
    LinearLayout rectifyFlowCopyUserLayout;
    LinearLayout rectifyFlowTitle;


    @BindView(R.id.rectifyFlowRvBottomFirst)
    Button rectifyFlowRvBottomFirst;
    @BindView(R.id.rectifyFlowRvBottomSecond)
    Button rectifyFlowRvBottomSecond;
    @BindView(R.id.rectifyFlowRvBottom)
    LinearLayout rectifyFlowRvBottom;


    /**
     * Owns the timeline list. Its header holds the record details and, in the submit state, a
     * second header for the explanation and photos.
     */
    private RectificationDetailAdapter detailAdapter;
    /**
     * Non-null only after initStatus enters the submit state for flags 10, 11 or 17. Both
     * compressSuccess and the submit button check it for null before use.
     */
    private RectificationDetailImageAdapter imageAdapter;
    /**
     * The record being shown, from the "bean" extra. Most methods read it without a null check and
     * rely on presenter being non-null to imply it was present.
     */
    private DownloadImageResponse.ABean imageBean;

    /**
     * Selects the left button's action: 0 opens the member picker for transfer, 1 opens the reject
     * dialog, 2 opens the issue screen. It keeps the int default of 0 until initStatus or the
     * member callback sets it.
     */
    private int leftButtonEvent;
    /**
     * Selects the right button's action: 0 submits the rectification, 1 approves with status "13",
     * 2 approves with status "14".
     */
    private int rightButtonEvent;

    /**
     * Value 0 shows the record header and lets initStatus choose the buttons. Any other value
     * hides the header, and qualifying users get only the assign button from the member callback.
     */
    private int checkFlow;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rectify_flow;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            // A missing checkFlow extra yields 0, which is the full-detail mode.
            imageBean = getIntent().getParcelableExtra("bean");
            checkFlow=getIntent().getIntExtra("checkFlow",0);

            // The presenter is created only when a bean arrived. Without one, initWidget and the
            // click handlers do nothing past their presenter null checks, leaving only the toolbar
            // working.
            if (imageBean != null) {
                // The presenter receives the record's self-check flag, which the image viewer
                // below also uses to choose its URL builder.
                presenter = new RectificationDetailPresenter(imageBean.getIsSelfCheck());
                presenter.attachView(this);
            }

        }
    }

    /**
     * Builds the intent with the record and mode. Both extras must be set here because initBefore
     * reads them under the keys "bean" and "checkFlow".
     */
    public static void startDetail(Context context, DownloadImageResponse.ABean detailBean,int checkFlow) {
        Intent intent = new Intent(context, RectifyFlowActivity.class);
        intent.putExtra("bean", detailBean);
        intent.putExtra("checkFlow",checkFlow);
        context.startActivity(intent);
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        // Registration here pairs with unregistration in onDestroy. onIssue needs it so the screen
        // closes after an issue is sent from ImageIssueActivity.
        EventBus.getDefault().register(this);
        rectifyFlowBar.setNavigationOnClickListener(v -> finish());
        if (presenter != null) {
            // The adapter gets the project and section ids, the same pair passed to the image
            // loading calls below.
            detailAdapter = new RectificationDetailAdapter(R.layout.rectification_detail_flow_item, imageBean.getProjId(), imageBean.getProjSectionId());

            rectifyFlowRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            rectifyFlowRv.setAdapter(detailAdapter);
            // Inflated with no parent, so its children are looked up on titleView itself and not
            // on the activity.
            View titleView = getLayoutInflater().inflate(R.layout.rectify_flow_title, null);

            rectifyFlowImage = titleView.findViewById(R.id.rectifyFlowImage);
            rectifyFlowContains = titleView.findViewById(R.id.rectifyFlowContains);
            rectifyFlowPlace = titleView.findViewById(R.id.rectifyFlowPlace);
            rectifyFlowNature = titleView.findViewById(R.id.rectifyFlowNature);
            rectifyFlowDesc = titleView.findViewById(R.id.rectifyFlowDesc);
            rectifyFlowSuggestion = titleView.findViewById(R.id.rectifyFlowSuggestion);
            rectifyFlowSuggestionLayout = titleView.findViewById(R.id.rectifyFlowSuggestionLayout);

            rectifyFlowMemberLayout = titleView.findViewById(R.id.rectifyFlowMemberLayout);
            rectifyFlowReviewer = titleView.findViewById(R.id.rectifyFlowReviewer);
            rectifyFlowCopyUser = titleView.findViewById(R.id.rectifyFlowCopyUser);
            rectifyFlowCopyUserLayout = titleView.findViewById(R.id.rectifyFlowCopyUserLayout);

            rectifyFlowTitle=titleView.findViewById(R.id.rectifyFlowTitle);

            // Added as the first header, so it stays above the optional second header added later
            // in initStatus and above all flow items.
            detailAdapter.addHeaderView(titleView);

            if(checkFlow==0){
                rectifyFlowTitle.setVisibility(View.VISIBLE);
                // Status "02" gets a fixed label. Otherwise the first non-empty name wins: item
                // name, then group name, then category name, then a fixed fallback. For example,
                // an empty item name with group name "A" shows "A".
                if(imageBean.getSt().equals("02")){
                    rectifyFlowContains.setText("优秀照片");
                }else {
                    if(!TextUtils.isEmpty(imageBean.getItemName())){
                        rectifyFlowContains.setText(imageBean.getItemName());
                    }else if(!TextUtils.isEmpty(imageBean.getGroupName())){
                        rectifyFlowContains.setText(imageBean.getGroupName());
                    }else if(!TextUtils.isEmpty(imageBean.getCategoryName())){
                        rectifyFlowContains.setText(imageBean.getCategoryName());
                    }else {
                        rectifyFlowContains.setText("未分类");
                    }
                }

                if (!TextUtils.isEmpty(imageBean.getRsrId())) {
                    rectifyFlowPlace.setText(imageBean.getRsrId());
                } else {
                    rectifyFlowPlace.setText("无");
                }

                if (!TextUtils.isEmpty(imageBean.getImproNuture())) {
                    rectifyFlowNature.setText(imageBean.getImproNuture());
                } else {
                    rectifyFlowNature.setText("无");
                }


                // Status "03" shows a bundled placeholder and attaches no click listener, so
                // tapping the image does nothing.
                if (imageBean.getSt().equals("03")) {
                    GlideUtils.loadRes(this, rectifyFlowImage, R.drawable.no_pic);
                } else {
                    GlideUtils.loadUrl(this, imageBean.getProjId(), rectifyFlowImage, imageBean.getImgAddr());

                    rectifyFlowImage.setOnClickListener(v -> {
                        // File type 2 opens the video player with the raw address. Every other
                        // type opens the image viewer, using getUrl when isSelfCheck is "1" and
                        // getLoadUrl otherwise.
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

                    });


                }


                if (!TextUtils.isEmpty(imageBean.getProblemDesc())) {
                    rectifyFlowDesc.setText(imageBean.getProblemDesc());
                } else {
                    rectifyFlowDesc.setText("无");
                }

                // The suggestion row is hidden rather than showing a fallback text when there is
                // no suggestion.
                if (!TextUtils.isEmpty(imageBean.getImproveSuggestion())) {
                    rectifyFlowSuggestion.setText(imageBean.getImproveSuggestion());
                    rectifyFlowSuggestionLayout.setVisibility(View.VISIBLE);
                }else {
                    rectifyFlowSuggestionLayout.setVisibility(View.GONE);
                }
            }else {
                rectifyFlowTitle.setVisibility(View.GONE);
            }


            // For status "02" the member request is skipped. Because getFlowTaskList is only
            // called from that response, the flow list stays empty and the bottom bar keeps its
            // layout default.
            if(!imageBean.getSt().equals("02")){
                getRectificationMember();
            }

        }


    }


    /**
     * Loads the auditor, reviewer, copy user and responsible unit for this image name. The
     * response drives the member rows, button setup and the flow list request. bindToLifecycle
     * ties the subscription to this activity's lifecycle.
     */
    private void getRectificationMember() {
        ApiTask.getRectificationMember(imageBean.getImgName()).compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<RectificationMemberBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On any error the member section is hidden. The flow list is never
                        // requested in that case, because the request lives in doOnNext.
                        if (isError) {
                            ToastUtils.showShort("获取流程相关人员失败");
                            rectifyFlowMemberLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<RectificationMemberBean> rectificationMemberBeanCommonBean) {
                        RectificationMemberBean memberBean = rectificationMemberBeanCommonBean.getData();
                        // A response with null data changes nothing on screen and requests no flow
                        // list.
                        if (memberBean != null) {
                            rectifyFlowReviewer.setText(memberBean.getAuditorName());

                            // The copy row appears only when a copy user id is present. Its text
                            // uses the separate name field.
                            if (TextUtils.isEmpty(memberBean.getCopyUserId())) {
                                rectifyFlowCopyUserLayout.setVisibility(View.GONE);
                            } else {
                                rectifyFlowCopyUserLayout.setVisibility(View.VISIBLE);
                                rectifyFlowCopyUser.setText(memberBean.getCopyUserName());
                            }

                            // State-based buttons apply only in full-detail mode and only to users
                            // for whom getOurStaff is false and getGroupLeader is not 1, 2 or 4.
                            if(checkFlow==0){
                                if(!SPDao.getOurStaff()&&SPDao.getGroupLeader()!=2&&SPDao.getGroupLeader()!=1&&SPDao.getGroupLeader()!=4){
                                    initStatus(memberBean);
                                }
                            }

                            // Requested here and not in initWidget, so the timeline loads only
                            // after the member data is known.
                            presenter.getFlowTaskList(imageBean.getImgName());

                            // Opened from a check detail (checkFlow other than 0), where
                            // initStatus does not run, these users get assignment only.
                            if (checkFlow != 0 && !SPDao.getOurStaff() && SPDao.getGroupLeader() != 2 && SPDao.getGroupLeader() != 1&&SPDao.getGroupLeader()!=4) {
                                leftButtonEvent = 2;
                                rectifyFlowRvBottom.setVisibility(View.VISIBLE);
                                rectifyFlowRvBottomFirst.setText("指派");
                                rectifyFlowRvBottomSecond.setVisibility(View.GONE);
                            }

                            // Shown only after a successful non-null response; the error path
                            // hides it.
                            rectifyFlowMemberLayout.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Chooses the bottom buttons from the record's seriousFlag and the member data. A flag with no
     * case below leaves the bottom bar in its layout default, and a case whose user check fails
     * also configures nothing.
     */
    private void initStatus(RectificationMemberBean memberBean) {
        switch (imageBean.getSeriousFlag()) {
            case 0:

                    leftButtonEvent = 2;
                    rectifyFlowRvBottom.setVisibility(View.VISIBLE);
                    rectifyFlowRvBottomFirst.setText("指派");
                    rectifyFlowRvBottomSecond.setVisibility(View.GONE);

                break;
            case 10:
            case 11:
            case 17:
                // Flags 10, 11 and 17 compare the responsible unit field with the current user id.
                // A match starts the org member fetch for transfers and adds the submit header.
                if (memberBean.getRespUnit().equals(SPDao.getUserId())) {
                    leftButtonEvent = 0;
                    rightButtonEvent = 0;
                    getOrgMembers();
                    rectifyFlowRvBottom.setVisibility(View.VISIBLE);
                    rectifyFlowRvBottomFirst.setText("移交");
                    rectifyFlowRvBottomSecond.setText("提交整改");
                    // This second header is added after the title header, so it sits between the
                    // record details and the flow items.
                    View secondView = getLayoutInflater().inflate(R.layout.rectification_detail_second_title, null);
                    rectificationDetailTitleRv = secondView.findViewById(R.id.rectification_detail_title_rv);
                    rectificationDetailTitleEdit = secondView.findViewById(R.id.rectification_detail_title_edit);
                    imageAdapter = new RectificationDetailImageAdapter(R.layout.rectification_details_img_item, 0, imageBean.getProjId(), imageBean.getProjSectionId(), this);
                    // The image adapter starts with one empty-string entry before any compressed
                    // file paths are appended by compressSuccess.
                    imageAdapter.addData("");
                    rectificationDetailTitleRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
                    rectificationDetailTitleRv.setAdapter(imageAdapter);
                    detailAdapter.addHeaderView(secondView);
                }
                break;
            case 12:
                // Flag 12 accepts either the auditor or the reviewer, while flags 13 and 14 below
                // accept only the reviewer. Both set reject on the left and approve with status
                // "14" on the right.
                if (memberBean.getAuditorId().equals(SPDao.getUserId())
                        || memberBean.getReviewerId().equals(SPDao.getUserId())) {
                    leftButtonEvent = 1;
                    rightButtonEvent = 2;
                    rectifyFlowRvBottom.setVisibility(View.VISIBLE);
                    rectifyFlowRvBottomFirst.setText("不通过");
                    rectifyFlowRvBottomSecond.setText("通过");

                }
                break;
            case 13:
            case 14:
                if (memberBean.getReviewerId().equals(SPDao.getUserId())) {
                    leftButtonEvent = 1;
                    rightButtonEvent = 2;
                    rectifyFlowRvBottom.setVisibility(View.VISIBLE);
                    rectifyFlowRvBottomFirst.setText("不通过");
                    rectifyFlowRvBottomSecond.setText("通过");
                }
                break;
            case 15:
                // Flag 15 needs no user match and reuses action 2, opening the issue screen under
                // a different label.
                leftButtonEvent = 2;
                rectifyFlowRvBottom.setVisibility(View.VISIBLE);
                rectifyFlowRvBottomFirst.setText("重新下发");
                rectifyFlowRvBottomSecond.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Routes results from the camera, the album picker and the member picker using the request
     * codes declared below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA: {
                // The camera's result code is not checked. A file existing at cameraFile is what
                // signals a captured photo before it goes to the presenter for compression.
                if (FileUtils.isFileExist(cameraFile) && presenter != null) {
                    presenter.startCompress(cameraFile);
                }

                break;
            }
            case REQUEST_ALBUM: {
                if (data != null) {
                    try {
                        // The picked content is copied to a temp file before compression. A failed
                        // copy is logged and reported with a short message.
                        File albumFile = FileUtil.getTempFile(this, data.getData());
                        if (FileUtils.isFileExist(albumFile) && presenter != null) {
                            presenter.startCompress(albumFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("图片读取失败");
                    }

                }

                break;
            }
            case SELECT_MEMBER_CODE:
                // Only RESULT_OK is handled. The chosen user arrives in the "user" extra set by
                // SelectUserActivity.
                if (resultCode == RESULT_OK) {
                    UserBean userBean = data.getParcelableExtra("user");

                    if (userBean != null) {
                        // Transferring to oneself is refused before the confirmation dialog opens.
                        if (SPDao.getUserId().equals(userBean.getUserId())) {
                            ToastUtils.showShort("不能移交给自己");
                            return;
                        }


                        // The transfer call to the presenter runs only if the user confirms,
                        // passing the image name and the chosen user's id.
                        new MaterialDialog.Builder(getTheContext())
                                .content("确定要移交给" + userBean.getUserName() + "吗？")
                                .negativeText("取消")
                                .negativeColorRes(R.color.red)
                                .positiveText("确定")
                                .positiveColorRes(R.color.colorPrimary)
                                .onPositive((dialog1, which) -> presenter.changeRectification(imageBean.getImgName(), userBean.getUserId()))
                                .show();
                    }


                }
                break;


        }
    }

    /**
     * Request codes shared by startActivityForResult calls and the switch in onActivityResult.
     * Each of the three must stay distinct.
     */
    private final int REQUEST_CAMERA = 100;
    private final int REQUEST_ALBUM = 200;
    private final int SELECT_MEMBER_CODE = 1;

    /**
     * Set by takePhoto before the camera starts and read back when REQUEST_CAMERA returns.
     */
    private File cameraFile;



    /**
     * Both buttons do nothing while presenter is null. Otherwise they act on whatever event values
     * the member callback or initStatus last set.
     */
    @OnClick({R.id.rectifyFlowRvBottomFirst, R.id.rectifyFlowRvBottomSecond})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rectifyFlowRvBottomFirst:
                if (presenter != null) {
                    switch (leftButtonEvent) {
                        case 0:
                            // Transfer opens the picker only once getOrgMembers has stored a
                            // non-empty list. Before that, or after a failed fetch, the tap does
                            // nothing.
                            if (userBeans != null && userBeans.size() > 0) {
                                SelectUserActivity.start(this, (ArrayList) userBeans, SELECT_MEMBER_CODE);
                            }
                            break;
                        case 1:
                            new MaterialDialog.Builder(this)
                                    .input("请输入驳回理由", "", (dialog, input) -> {
                                    })
                                    .negativeText("取消")
                                    .negativeColorRes(R.color.red)
                                    .positiveText("确定")
                                    .positiveColorRes(R.color.colorBlue)
                                    .onNegative((dialog1, which) -> dialog1.getBuilder().autoDismiss(true))
                                    .onPositive((dialog1, which) -> {

                                        // Empty input sets autoDismiss to false and shows a toast
                                        // instead of calling the presenter. Non-empty input sends
                                        // the reason with status "15".
                                        if (!TextUtils.isEmpty(dialog1.getInputEditText().getText().toString())) {
                                            dialog1.getBuilder().autoDismiss(true);
                                            presenter.reviewRectification(imageBean.getImgName(), dialog1.getInputEditText().getText().toString(), "15");
                                        } else {
                                            dialog1.getBuilder().autoDismiss(false);
                                            ToastUtils.showShort("请输入驳回理由");
                                        }
                                    })
                                    .show();
                            break;
                        case 2:
                            // The issue screen takes a list, so the single record is wrapped in a
                            // one-item list.
                            ArrayList<DownloadImageResponse.ABean> issueList = new ArrayList<>();
                            issueList.add(imageBean);
                            ImageIssueActivity.start(this, issueList);
                            break;
                    }
                }
                break;
            case R.id.rectifyFlowRvBottomSecond:
                if (presenter != null) {
                    switch (rightButtonEvent) {
                        case 0:
                            // Submitting needs a non-empty explanation and a non-empty upload
                            // string from the image adapter, checked in that order, each failing
                            // with its own toast.
                            if (imageAdapter != null) {
                                if (TextUtils.isEmpty(rectificationDetailTitleEdit.getText().toString())) {
                                    ToastUtils.showShort("请填写整改说明");
                                    return;
                                }

                                if (TextUtils.isEmpty(imageAdapter.getUploadStr())) {
                                    ToastUtils.showShort("至少上传一张照片");
                                    return;
                                }

                                presenter.commitRectification(imageBean.getImgName(), rectificationDetailTitleEdit.getText().toString(),
                                        imageBean.getProjId(), imageBean.getProjSectionId(), imageAdapter.getUploadStr());

                            }
                            break;
                        case 1:
                            new MaterialDialog.Builder(this)
                                    .title("确定要通过吗?")
                                    .titleGravity(GravityEnum.CENTER)
                                    .negativeText("取消")
                                    .negativeColorRes(R.color.red)
                                    .positiveText("确定")
                                    .positiveColorRes(R.color.colorBlue)
                                    .onPositive((dialog1, which) -> presenter.reviewRectification(imageBean.getImgName(), "符合整改要求，初审通过", "13"))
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
                                    .onPositive((dialog1, which) -> presenter.reviewRectification(imageBean.getImgName(), "符合整改要求，审核通过", "14"))
                                    .show();
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void takePhoto() {
        // Stops with a toast when FileUtils reports no SD card, so cameraFile is left unchanged.
        if (!FileUtils.isExitsSdcard()) {
            ToastUtils.showShort("SD卡不存在，不能拍照");
            return;
        }

        // A UUID-based name under SD_PATH gives each capture its own file.
        cameraFile = new File(ConstantValues.SD_PATH + FileUtils.getUUIDStr());

        Uri resultUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultUri = FileProvider.getUriForFile(getTheContext(), getPackageName() + ".provider", cameraFile);

        } else {
            resultUri = Uri.fromFile(cameraFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void selectAlbum() {
        // Picks from external images; the chosen content URI comes back in the REQUEST_ALBUM
        // branch.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * The presenter delivers the flow list here. It replaces the adapter's data, while the headers
     * stay in place.
     */
    @Override
    public void showRectificationFlow(List<FixFlowBean.DataMapBean> flowList) {
        if(detailAdapter!=null){
            detailAdapter.setNewData(flowList);
        }
    }

    /**
     * Compressed photos are appended only in the submit state; in other states imageAdapter is
     * null and the path is dropped.
     */
    @Override
    public void compressSuccess(String filePath) {
        if (imageAdapter != null) {
            imageAdapter.addData(filePath);
        }
    }

    /**
     * Stays null when the fetch fails or returns no members, which keeps the transfer button
     * inactive.
     */
    private List<UserBean> userBeans;

    /**
     * Fetches members of the current user's org for the transfer picker. Errors are ignored
     * without a message.
     */
    private void getOrgMembers() {
        ApiTask.findOrgMember(SPDao.getOrgId()).compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<UserBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                    }

                    @Override
                    public void doOnNext(CommonBean<List<UserBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            userBeans = listCommonBean.getData();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Runs on the main thread when an issue succeeds elsewhere, closing this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssue(EventBean.IssueSuccess issueSuccess) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Optionally clears files under SD_PATH, then posts RectificationEvent so listening screens
     * can react before this one closes.
     */
    @Override
    public void allRectificationSuccess(boolean needDelete) {
        if (needDelete) {
            FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
        }
        EventBus.getDefault().post(new EventBean.RectificationEvent());
        finish();
    }

    /**
     * Assigned only in initStatus's submit state. The submit branch reads the edit only after
     * confirming imageAdapter is non-null, which is set in that same state.
     */
    EditText rectificationDetailTitleEdit;
    RecyclerView rectificationDetailTitleRv;
}
