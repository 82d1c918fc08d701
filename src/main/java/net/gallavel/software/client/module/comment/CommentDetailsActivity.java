/*
 * Shows one team member's evaluation on a project, read-only when it already exists and editable
 * when it is still pending, and submits new evaluations to the server. The two static start
 * overloads put extras into the Intent, and setData reads "intentType" to choose
 * setHasCommentedView (0) or setNoCommentView (1). Only the pending branch fills beCommentEmpNo,
 * projectId and userName, which onViewClicked, startCommitComment and the submit observer all
 * depend on. After the observer receives the server reply, the activity posts a CommentAddEvent
 * with a locally built record and a CommentDeleteEvent with the evaluated person's number over
 * EventBus, then finishes.
 */
package net.gallavel.software.client.module.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.CommentListResponse;
import net.gallavel.software.client.module.model.bean.CommitCommentBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailsActivity extends Activity implements RatingBar.OnRatingBarChangeListener {
    @BindView(R.id.comment_details_commit)
    TextView commentDetailsCommit;
    @BindView(R.id.comment_details_bar)
    Toolbar commentDetailsBar;
    @BindView(R.id.comment_details_user)
    TextView commentDetailsUser;
    @BindView(R.id.comment_details_work_rate)
    RatingBar commentDetailsWorkRate;
    @BindView(R.id.comment_details_work_rate_tv)
    TextView commentDetailsWorkRateTv;
    @BindView(R.id.comment_details_profession_rate)
    RatingBar commentDetailsProfessionRate;
    @BindView(R.id.comment_details_profession_rate_tv)
    TextView commentDetailsProfessionRateTv;
    @BindView(R.id.comment_details_look_rate)
    RatingBar commentDetailsLookRate;
    @BindView(R.id.comment_details_look_rate_tv)
    TextView commentDetailsLookRateTv;
    @BindView(R.id.comment_details_edit)
    EditText commentDetailsEdit;
    private String beCommentEmpNo;                 //被评价人empNo
    private String projectId;                     //项目ID
    private String userName;                     //被评价人用户名
    /**
     * Built inside the emitter in startCommitComment and read back in doOnNext to build the local
     * record; its three ratings are held as strings such as "4.0".
     */
    private CommitCommentBean uploadBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comment_details;
    }

    @Override
    protected void setData() {
        super.setData();
        if (getIntent() != null) {
            // A missing extra gives 0, so the read-only branch runs; if "beanDetail" is also
            // absent, nothing is filled in and the layout defaults stay.
            int intentType = getIntent().getIntExtra("intentType", 0);
            switch (intentType) {
                case 0:
                    CommentListResponse.TeamEvaluateBean bean =
                            getIntent().getParcelableExtra("beanDetail");
                    // This branch fills only views, so beCommentEmpNo and projectId stay null and
                    // the guard in onViewClicked would reject a commit; the commit button is
                    // hidden here anyway.
                    if (bean != null) setHasCommentedView(bean);
                    break;
                case 1:
                    setNoCommentView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commentDetailsBar.setNavigationOnClickListener(v -> finish());
    }

    @OnClick({R.id.comment_details_commit})
    public void onViewClicked() {
        // Both ids must be non-empty, and only setNoCommentView assigns them, so a commit can
        // start only from the pending view.
        if (TextUtils.isEmpty(beCommentEmpNo) || TextUtils.isEmpty(projectId)) return;
        startCommitComment();
    }

    /**
     * 已评价人员显示界面
     *
     * @param bean 评价人员数据
     */
    private void setHasCommentedView(CommentListResponse.TeamEvaluateBean bean) {
        commentDetailsCommit.setVisibility(View.GONE);    //已评价，提交按钮隐藏
        commentDetailsWorkRate.setIsIndicator(true);        //ratebar设置不能点击
        commentDetailsProfessionRate.setIsIndicator(true);   //ratebar设置不能点击
        commentDetailsLookRate.setIsIndicator(true);         //ratebar设置不能点击
        // Turning off both focus and enabled state keeps the stored text from being changed in the
        // read-only view.
        commentDetailsEdit.setFocusable(false);
        commentDetailsEdit.setEnabled(false);
        commentDetailsUser.setText("被评价人：" + bean.getBeCname());
        commentDetailsWorkRate.setRating(bean.getWork_ability());
        commentDetailsProfessionRate.setRating(bean.getProfessional_skill());
        commentDetailsLookRate.setRating(bean.getEmployee_image());
        // Appending "" turns the float into label text, e.g. 4.5f becomes "4.5".
        commentDetailsWorkRateTv.setText(bean.getWork_ability() + "");
        commentDetailsProfessionRateTv.setText(bean.getProfessional_skill() + "");
        commentDetailsLookRateTv.setText(bean.getEmployee_image() + "");
        commentDetailsEdit.setText(bean.getDetailed_evaluate());
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // One listener serves all three bars, and the view id picks the label to update, e.g. the
        // look bar moved to 3.5 sets its label to "3.5". The listener is registered only in
        // setNoCommentView, so read-only labels never change after they are filled.
        switch (ratingBar.getId()) {
            case R.id.comment_details_look_rate:
                commentDetailsLookRateTv.setText(rating + "");
                break;
            case R.id.comment_details_profession_rate:
                commentDetailsProfessionRateTv.setText(rating + "");
                break;
            case R.id.comment_details_work_rate:
                commentDetailsWorkRateTv.setText(rating + "");
                break;
            default:
        }
    }

    /**
     * 开始提交评论
     */
    private void startCommitComment() {
        // The dialog opened here is closed in doOnComplete, which receives both the success and
        // the error outcome.
        showDialog();
        // The emitter runs on an io thread because the subscribeOn nearest the source takes
        // effect; the later subscribeOn has no further effect.
        Observable.create((ObservableOnSubscribe<CommitCommentBean>) e -> {
            uploadBean = new CommitCommentBean();
            uploadBean.proj_id = projectId;
            uploadBean.be_evaluated_person = beCommentEmpNo;
            // Formatted as "yyyy-MM-dd HH:mm:ss"; the same string is copied into the local record
            // in doOnNext.
            uploadBean.evaluation_time = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            // Each rating float becomes text, e.g. 4.0f gives "4.0"; doOnNext turns it back into a
            // float with Float.parseFloat.
            uploadBean.work_ability = commentDetailsWorkRate.getRating() + "";
            uploadBean.professional_skill = commentDetailsProfessionRate.getRating() + "";
            uploadBean.employee_image = commentDetailsLookRate.getRating() + "";
            uploadBean.evaluation_person = SPDao.getUserId();
            // Empty input is sent as "", and any other input is sent as typed.
            uploadBean.detailed_evaluate = TextUtils.isEmpty(commentDetailsEdit.getText().toString()) ? "" : commentDetailsEdit.getText().toString();
            // Emits a single bean and then completes.
            e.onNext(uploadBean);
            e.onComplete();
        }).flatMap(commitCommentBean -> ApiTask.insertComment(GsonUtils.toJson(commitCommentBean)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // An empty body or a parse that yields null falls back to
                    // CommonBean.getServiceNull(), so the map never returns null, which RxJava
                    // would reject.
                    CommonBean bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    if (bean == null) bean = CommonBean.getServiceNull();
                    return bean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        ToastUtils.showShort("提交成功");
                        // The emitter assigns uploadBean before calling onNext, so this check
                        // passes on the normal path.
                        if (uploadBean != null) {
                            // Rebuilds the evaluation in TeamEvaluateBean form from the submitted
                            // values, so CommentedFragment can append it through onCommentAddEvent
                            // without loading the list again.
                            CommentListResponse.TeamEvaluateBean bean = new CommentListResponse.TeamEvaluateBean();
                            bean.setBeCname(userName);
                            bean.setBe_evaluated_person(beCommentEmpNo);
                            bean.setCname(SPDao.getUserName());
                            bean.setEvaluation_person(uploadBean.evaluation_person);
                            bean.setDetailed_evaluate(uploadBean.detailed_evaluate);
                            bean.setEmployee_image(Float.parseFloat(uploadBean.employee_image));
                            bean.setEvaluation_time(uploadBean.evaluation_time);
                            bean.setProfessional_skill(Float.parseFloat(uploadBean.professional_skill));
                            bean.setWork_ability(Float.parseFloat(uploadBean.work_ability));
                            bean.setProId(projectId);
                            EventBus.getDefault().post(new EventBean.CommentAddEvent(bean));
                        }
                        // Posted whether or not the add event was sent, carrying the evaluated
                        // person's empNo.
                        EventBus.getDefault().post(new EventBean.CommentDeleteEvent(beCommentEmpNo));
                        finish();
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // The dialog is closed whatever isError says.
                        dismissDialog();
                    }
                });
    }

    /**
     * 待评价人员显示界面
     */
    private void setNoCommentView() {
        // The keys match the extras written by the five-argument start overload.
        beCommentEmpNo = getIntent().getStringExtra("userEmpNo");
        projectId = getIntent().getStringExtra("projectId");
        userName = getIntent().getStringExtra("userName");
        commentDetailsUser.setText("被评价人：" + userName);
        commentDetailsWorkRate.setIsIndicator(false);        //ratebar设置可以点击
        // The labels start at "0.0" and are updated by onRatingChanged as each bar moves.
        commentDetailsWorkRateTv.setText("0.0");
        commentDetailsProfessionRate.setIsIndicator(false);   //ratebar设置可以点击
        commentDetailsProfessionRateTv.setText("0.0");
        commentDetailsLookRate.setIsIndicator(false);         //ratebar设置可以点击
        commentDetailsLookRateTv.setText("0.0");
        commentDetailsWorkRate.setOnRatingBarChangeListener(this);
        commentDetailsProfessionRate.setOnRatingBarChangeListener(this);
        commentDetailsLookRate.setOnRatingBarChangeListener(this);
    }

    /**
     * 待评价跳转
     *
     * @param context
     * @param projectId         项目ID
     * @param beCommentEmpNo    被评价人ID
     * @param beCommentUserName 被评价人用户名
     * @param intentType        已评价为0，待评价为1
     */
    public static void start(Context context, String projectId, String beCommentEmpNo,
                             String beCommentUserName, int intentType) {
        // Used for a pending evaluation: callers pass 1 so setData runs setNoCommentView. With 0,
        // setData looks for "beanDetail", which this overload never writes, so the screen stays
        // empty.
        Intent intent = new Intent(context, CommentDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("userEmpNo", beCommentEmpNo);
        intent.putExtra("userName", beCommentUserName);
        intent.putExtra("intentType", intentType);
        context.startActivity(intent);
    }

    /**
     * 已评价跳转
     *
     * @param context
     * @param bean       已评价人员数据
     * @param intentType 已评价为0，待评价为1
     */
    public static void start(Context context, CommentListResponse.TeamEvaluateBean bean, int intentType) {
        Intent intent = new Intent(context, CommentDetailsActivity.class);
        // The bean travels as a Parcelable and is read back with getParcelableExtra under the same
        // "beanDetail" key.
        intent.putExtra("beanDetail", bean);
        intent.putExtra("intentType", intentType);
        context.startActivity(intent);
    }
}
