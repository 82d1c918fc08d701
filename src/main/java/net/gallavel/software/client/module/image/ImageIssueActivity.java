/*
 * Shows the images or videos passed in through the intent as a horizontal thumbnail strip with a
 * large preview, and sends one rectification assignment covering every item still in the strip.
 * The list arrives in initBefore, which also starts fetching the organization members that the
 * four people pickers need. editList and currentPosition are shared by the thumbnail clicks, the
 * remove dialog, the preview and the submit action. The assignee ids can come from the last
 * successful assignment stored in App, from a template result, or from SelectUserActivity results
 * handled in onActivityResult. The deadline comes from the calendar. On success the assignees are
 * saved, the screen finishes and an EventBus event carries the submitted items.
 */
package net.gallavel.software.client.module.image;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ImageIssueAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.LastIssueBean;
import net.gallavel.software.client.module.model.bean.ReviewTemplateBean;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.upload.RectificationBean;
import net.gallavel.software.client.module.profile.SelectUserActivity;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * initWidget reads editList, so it relies on initBefore having filled it first.
 */
public class ImageIssueActivity extends Activity {

    @BindView(R.id.image_issue_bar)
    Toolbar imageIssueBar;

    @BindView(R.id.image_issue_rv)
    RecyclerView imageIssueRv;

    @BindView(R.id.image_issue_view)
    ImageView imageIssueView;

    @BindView(R.id.image_issue_remove)
    ImageView imageIssueRemove;

    @BindView(R.id.image_issue_rectification_unit)
    RelativeLayout imageIssueRectificationUnit;

    @BindView(R.id.image_issue_rectification_unit_icon)
    ImageView imageIssueRectificationUnitIcon;

    @BindView(R.id.image_issue_rectification_unit_name)
    TextView imageIssueRectificationUnitName;

    @BindView(R.id.image_issue_rectification_check)
    RelativeLayout imageIssueRectificationCheck;

    @BindView(R.id.image_issue_rectification_check_icon)
    ImageView imageIssueRectificationCheckIcon;

    @BindView(R.id.image_issue_rectification_check_name)
    TextView imageIssueRectificationCheckName;

    @BindView(R.id.image_issue_rectification_copy)
    RelativeLayout imageIssueRectificationCopy;

    @BindView(R.id.image_issue_rectification_copy_icon)
    ImageView imageIssueRectificationCopyIcon;

    @BindView(R.id.image_issue_rectification_copy_name)
    TextView imageIssueRectificationCopyName;

    @BindView(R.id.image_issue_rectification_review)
    RelativeLayout imageIssueRectificationReview;

    @BindView(R.id.image_issue_rectification_review_icon)
    ImageView imageIssueRectificationReviewIcon;

    @BindView(R.id.image_issue_rectification_review_name)
    TextView imageIssueRectificationReviewName;

    @BindView(R.id.image_issue_done)
    TextView imageIssueDone;

    @BindView(R.id.imageIssueCalendar)
    CalendarView imageIssueCalendar;

    @BindView(R.id.imageIssueDate)
    TextView imageIssueDate;

    private ImageIssueAdapter adapter;
    /**
     * Holds the items received under the "editList" extra. The preview and every action index into
     * it through currentPosition.
     */
    private ArrayList<DownloadImageResponse.ABean> editList;
    /**
     * Index of the selected item. It starts at 0, which matches the first item that initWidget
     * previews by default.
     */
    private int currentPosition;
    // 整改人id
    private String fixUnitId;
    // 复核人id
    private String auditorId;
    // 抄送人id
    private String copyUserId;
    // 复验人id
    private String reviewerId;
    // 滞留期限时间
    private String stopTime;

    /**
     * Stays null until getOrgMembers receives a non-empty member list. Until then,
     * startSelectMemberDialog refuses to open any picker.
     */
    private List<UserBean> userBeans;
    /**
     * onActivityResult routes results by these codes. startSelectMemberDialog switches on the same
     * values written as the literals 1 to 4.
     */
    private final int TEMPLATE_REQUEST = 0;
    private final int SELECT_FIX_CODE = 1;
    private final int SELECT_AUDIT_CODE = 2;
    private final int SELECT_REVIEW_CODE = 3;
    private final int SELECT_COPY_CODE = 4;
    private int normalCode;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_issue;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            editList = getIntent().getParcelableArrayListExtra("editList");
            // An empty stopTime means no deadline. The calendar listener sets it and startIssue
            // sends it as it stands.
            stopTime = "";
            getOrgMembers();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        imageIssueBar.setNavigationOnClickListener(v -> finish());
        // The adapter exists only for a non-empty list. Remove, submit and preview all check
        // adapter != null, so with no items those buttons do nothing.
        if (editList != null && editList.size() > 0) {
            adapter = new ImageIssueAdapter(editList);
            imageIssueRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            imageIssueRv.setAdapter(adapter);
            // 默认展示第一张
            if (editList.get(0).getSt().equals("03")) {
                GlideUtils.loadRes(this, imageIssueView, R.drawable.no_pic);
            } else {
                // 加载原始图或控制原始图展示
                GlideUtils.loadUrl(this, editList.get(0).getProjId(), imageIssueView, editList.get(0).getImgAddr());
            }
            // The selection and currentPosition are updated together, so remove, submit and
            // preview act on the thumbnail the user tapped last.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (adapter.getData().size() > 0) {
                    adapter.setSelection(position);
                    currentPosition = position;
                    if (editList.get(position).getSt().equals("03")) {
                        GlideUtils.loadRes(this, imageIssueView, R.drawable.no_pic);
                    } else {
                        // 加载原始图或控制原始图展示
                        GlideUtils.loadUrl(this, editList.get(position).getProjId(), imageIssueView, editList.get(position).getImgAddr());
                    }
                }
            });
        }

        // 默认填入上一次指派的人员数据
        LastIssueBean issueBean = App.getInstance().getIssueBean();
        // Pre-fills the rectifier, auditor and copy recipient from the assignment saved by
        // startIssue. No reviewer is stored there, so reviewerId starts null every time.
        if (issueBean != null) {
            fixUnitId = issueBean.getFixUserId();
            imageIssueRectificationUnitName.setText(issueBean.getFixUser());
            auditorId = issueBean.getAuditId();
            imageIssueRectificationCheckName.setText(issueBean.getAuditName());
            copyUserId = issueBean.getCopyUserId();
            imageIssueRectificationCopyName.setText(issueBean.getCopyUserName());
        }

        // 日历控件以今日作为最小日期
        imageIssueCalendar.setMinDate(TimeUtils.getNowMills());
        // 日历日改变监听，再次选中同一天则取消期限
        imageIssueCalendar.setOnDateChangeListener((calendarView1, year, month, day) -> {
            // The month in the callback is zero-based, so 1 is added. Month and day are
            // zero-padded to two digits: month index 2 and day 5 give "-03-05". This yyyy-MM-dd
            // string is what gets compared against stopTime.
            String selectTime = year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
            // A date equal to the stored deadline clears stopTime and shows the unlimited label.
            // Any other date becomes the new deadline.
            if (selectTime.equals(stopTime)) {
                stopTime = "";
                imageIssueDate.setText("无限期");
            } else {
                stopTime = selectTime;
                imageIssueDate.setText(selectTime);
            }
        });
    }

    @OnClick({R.id.image_issue_remove, R.id.image_issue_rectification_unit, R.id.image_issue_rectification_check, R.id.image_issue_done, R.id.image_issue_view, R.id.image_issue_rectification_review, R.id.image_issue_rectification_copy})
    public void onViewClicked(View view) {
        // Clicks rejected by AntiShakeUtil.isInvalidClick are ignored for every button bound here.
        if (!AntiShakeUtil.isInvalidClick(view)) {
            switch (view.getId()) {
                // 移除照片
                case R.id.image_issue_remove:
                    if (adapter != null) {
                        // Removal is offered only while more than one item remains, so the strip
                        // is never emptied from this screen.
                        if (editList.size() > 1) {
                            new MaterialDialog.Builder(this)
                                    .content("确定要移除这张照片么?")
                                    .negativeText("取消")
                                    .positiveText("确定")
                                    .negativeColorRes(R.color.colorBlue)
                                    .positiveColorRes(R.color.red)
                                    .onPositive((dialog1, which) -> {
                                        // After removing the item at currentPosition, the index is
                                        // adjusted against editList's size at this point. Index 0
                                        // stays as it is, an index equal to size - 1 moves back
                                        // one, and an index equal to size is clamped to size - 1.
                                        adapter.remove(currentPosition);
                                        if (currentPosition == 0) {
                                        } else if (currentPosition == editList.size() - 1) {
                                            currentPosition = currentPosition - 1;
                                        } else if (currentPosition == editList.size()) {
                                            currentPosition = editList.size() - 1;
                                        }
                                        adapter.setSelection(currentPosition);
                                        // Reloads the preview for the newly selected item. Unlike
                                        // initWidget, this path loads with the project id held by
                                        // SPDao rather than the item's own projId.
                                        if (editList.get(currentPosition).getSt().equals("03")) {
                                            GlideUtils.loadRes(this, imageIssueView, R.drawable.no_pic);
                                        } else {
                                            // 加载原始图或控制原始图展示
                                            GlideUtils.loadUrl(this, SPDao.getProjectId(), imageIssueView, editList.get(currentPosition).getImgAddr());
                                        }
                                    })
                                    .show();
                        } else {
                            ToastUtils.showShort("至少剩余一张");
                        }
                    }
                    break;

                // 整改人选择
                case R.id.image_issue_rectification_unit:
                    startSelectMemberDialog(SELECT_FIX_CODE);
                    break;
                // 复核人选择
                case R.id.image_issue_rectification_check:
                    startSelectMemberDialog(SELECT_AUDIT_CODE);
                    break;

                // 复验人选择
                case R.id.image_issue_rectification_review:
                    startSelectMemberDialog(SELECT_REVIEW_CODE);
                    break;

                // 抄送人选择
                case R.id.image_issue_rectification_copy:
                    startSelectMemberDialog(SELECT_COPY_CODE);
                    break;

                // 发起整改
                case R.id.image_issue_done:
                    if (adapter != null) {
                        // The selected item supplies the project id, section id and self-check
                        // flag for the whole request, while startIssue uploads every item in
                        // adapter.getData().
                        DownloadImageResponse.ABean selectImage = editList.get(currentPosition);
                        if (selectImage != null) {
                            // Only the rectifier and the auditor are required, checked in that
                            // order. The reviewer, the copy recipient and the deadline may stay
                            // empty.
                            if (TextUtils.isEmpty(fixUnitId)) {
                                ToastUtils.showShort("请选择整改人");
                            } else if (TextUtils.isEmpty(auditorId)) {
                                ToastUtils.showShort("请选择复核人");
                            } else {
                                startIssue(selectImage);
                            }
                        }
                    }
                    break;

                // 查看图片
                case R.id.image_issue_view:
                    if (adapter != null) {
                        DownloadImageResponse.ABean selectImage = editList.get(currentPosition);
                        if (selectImage != null) {
                            // fileType 2 opens the video player. Any other value is shown as an
                            // image.
                            switch (selectImage.getFileType()) {
                                // 视频
                                case 2:
                                    VideoDisplayActivity.start(this, "", selectImage.getImgAddr());
                                    break;

                                default:
                                    // 自检图片
                                    if (selectImage.getIsSelfCheck().equals("1")) {
                                        ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getUrl(selectImage.getImgAddr()));
                                    } else {
                                        // 加载原始图或控制原始图展示
                                        ImageDisplayActivity.start(getTheContext(), "", GlideUtils.getLoadUrl(selectImage.getImgAddr()));
                                    }
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 发起指派
     */
    private void startIssue(DownloadImageResponse.ABean selectImage) {
        // The progress dialog is dismissed in doOnComplete below.
        showDialogMessage("指派中...");
        // RectificationBean.getUploadList turns the items and the chosen ids into upload beans.
        // flatMap serializes them to JSON with Gson and chains the issuePhoto request, so one
        // assignment request is made per emission of the bean list.
        RectificationBean.getUploadList(adapter.getData(), selectImage.getProjId(),
                selectImage.getProjSectionId(), selectImage.getIsSelfCheck(), fixUnitId, stopTime,
                auditorId, reviewerId, copyUserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .flatMap(beans ->
                        ApiTask.issuePhoto(GsonUtils.toJson(beans))
                )
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnNext(CommonBean bean) {
                        // 保存本次结果供下次自动使用
                        App.getInstance().setIssueBean(new LastIssueBean(fixUnitId, imageIssueRectificationUnitName.getText().toString(),
                                auditorId, imageIssueRectificationCheckName.getText().toString(), copyUserId, imageIssueRectificationCopyName.getText().toString()));
                        ToastUtils.showShort("指派完成");
                        finish();
                        // The event carries the items that remained in the strip, including any
                        // removals made here.
                        EventBus.getDefault().post(new EventBean.IssueSuccess(adapter.getData()));
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Runs with an isError flag and dismisses the progress dialog opened by
                        // startIssue.
                        dismissDialog();
                    }
                });
    }

    /**
     * 启动成员选择
     */
    private void startSelectMemberDialog(int requestCode) {
        // Members are fetched asynchronously in getOrgMembers. A tap before they arrive, or after
        // an empty result, only shows the no-members toast.
        if (userBeans != null && userBeans.size() > 0) {
            switch (requestCode) {
                // The literals 1, 2, 3 and 4 must match SELECT_FIX_CODE, SELECT_AUDIT_CODE,
                // SELECT_REVIEW_CODE and SELECT_COPY_CODE. The fix list and the audit list are complementary: a member
                // goes to audit exactly when isAdmin is 2 or roleId is "16" or "21", and to fix
                // otherwise.
                case 1:
                    // 非管理员条件下的整改人
                    ArrayList<UserBean> fixList = new ArrayList<>();
                    for (UserBean bean : userBeans) {
                        if (bean != null && 2 != bean.getIsAdmin() && !"16".equals(bean.getRoleId()) && !"21".equals(bean.getRoleId())) {
                            fixList.add(bean);
                        }
                    }
                    // The request code is passed through, so the chosen user comes back to the
                    // matching case in onActivityResult.
                    SelectUserActivity.start(this, fixList, requestCode);
                    break;
                case 2:
                    // 管理员条件下的复核人
                    ArrayList<UserBean> auditList = new ArrayList<>();
                    for (UserBean bean : userBeans) {
                        if (bean != null && (2 == bean.getIsAdmin() || "16".equals(bean.getRoleId()) || "21".equals(bean.getRoleId()))) {
                            auditList.add(bean);
                        }
                    }
                    SelectUserActivity.start(this, auditList, requestCode);
                    break;
                case 3:
                case 4:
                    // Reviewers and copy recipients may be any member; the list is not filtered.
                    SelectUserActivity.start(this, (ArrayList<UserBean>) userBeans, requestCode);
                    break;
            }
        } else {
            ToastUtils.showShort("无组织架构人员");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK and a non-null parcelable. A cancelled picker leaves
        // the current id and name untouched.
        switch (requestCode) {
            case TEMPLATE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // A template result replaces the rectifier, auditor and copy recipient at
                    // once. The reviewer is left as it was.
                    ReviewTemplateBean templateBean = data.getParcelableExtra("template");
                    if (templateBean != null) {
                        imageIssueRectificationUnitName.setText(templateBean.getFixUserName());
                        fixUnitId = templateBean.getFixUserId();

                        imageIssueRectificationCheckName.setText(templateBean.getAuditUserName());
                        auditorId = templateBean.getAuditUserId();

                        imageIssueRectificationCopyName.setText(templateBean.getCopyUserName());
                        copyUserId = templateBean.getCopyUserId();
                    }
                }
                break;

            case SELECT_FIX_CODE:
                // 整改人选择
                if (resultCode == RESULT_OK) {
                    // Pickers return the chosen member under the "user" extra. Its id goes into
                    // the field that startIssue sends, and its name goes into the matching label.
                    UserBean bean = data.getParcelableExtra("user");
                    if (bean != null) {
                        fixUnitId = bean.getUserId();
                        imageIssueRectificationUnitName.setText(bean.getUserName());
                    }
                }
                break;

            case SELECT_AUDIT_CODE:
                // 复核人选择
                if (resultCode == RESULT_OK) {
                    UserBean bean = data.getParcelableExtra("user");
                    if (bean != null) {
                        auditorId = bean.getUserId();
                        imageIssueRectificationCheckName.setText(bean.getUserName());
                    }
                }
                break;

            case SELECT_REVIEW_CODE:
                // 复验人选择
                if (resultCode == RESULT_OK) {
                    UserBean bean = data.getParcelableExtra("user");
                    if (bean != null) {
                        // The reviewer is set only here. Neither the saved last assignment nor a
                        // template fills it.
                        reviewerId = bean.getUserId();
                        imageIssueRectificationReviewName.setText(bean.getUserName());
                    }
                }
                break;


            case SELECT_COPY_CODE:
                // 抄送人选择
                if (resultCode == RESULT_OK) {
                    UserBean bean = data.getParcelableExtra("user");
                    if (bean != null) {
                        copyUserId = bean.getUserId();
                        imageIssueRectificationCopyName.setText(bean.getUserName());
                    }
                }
                break;
        }
    }

    /**
     * 获取组织架构成员
     */
    private void getOrgMembers() {
        // 没有组织id时按项目查询
        if (TextUtils.isEmpty(SPDao.getOrgId()) && editList != null && editList.size() > 0) {
            // Without a stored organization id, members are looked up by the first item's project
            // and section. That assumes every item in the list shares them.
            ApiTask.findOrgMemberWithProjectId(editList.get(0).getProjId(), editList.get(0).getProjSectionId())
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<List<UserBean>>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void doOnNext(CommonBean<List<UserBean>> listCommonBean) {
                            // userBeans is replaced only by a non-empty list, so an empty or
                            // missing result keeps it null and the pickers stay closed.
                            if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                                userBeans = listCommonBean.getData();
                            }
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                        }
                    });
        } else {
            // This branch also runs when editList is null or empty, and passes whatever
            // organization id SPDao holds.
            ApiTask.findOrgMember(SPDao.getOrgId())
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<List<UserBean>>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void doOnNext(CommonBean<List<UserBean>> listCommonBean) {
                            if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                                userBeans = listCommonBean.getData();
                            }
                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                        }
                    });
        }
    }

    /**
     * Puts the list under the "editList" key that initBefore reads back with
     * getParcelableArrayListExtra.
     */
    public static void start(Activity activity, ArrayList<DownloadImageResponse.ABean> editList) {
        Intent intent = new Intent(activity, ImageIssueActivity.class);
        intent.putParcelableArrayListExtra("editList", editList);
        activity.startActivity(intent);
    }
}
