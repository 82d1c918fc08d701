/*
 * Lists approval templates and lets the user pick, add, edit or delete one, driving a
 * TemplatePresenter and receiving its results through the TemplateView callbacks. When the widgets
 * are set up, the template list and the organisation members are both requested. The members are
 * kept in selectUsers and handed to SelectUserActivity whenever a role row in the edit dialog is
 * tapped. Each chosen user comes back through onActivityResult into one of four id fields, which
 * the confirm button sends to the presenter to create or change a template. Picking a row finishes
 * the screen with that template as its result.
 */
package net.gallavel.software.client.module.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ApproveTemplateAdapter;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.ReviewTemplateBean;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.utils.DialogUtils;

/**
 * ApproveTemplate
 * 审批模版列表
 */
public class ApproveTemplateActivity extends Activity<TemplatePresenter> implements TemplateContract.TemplateView {
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    /**
     * Read from the "selected" extra, 0 when the caller gave none, and passed unchanged to the
     * adapter.
     */
    private int selected;
    private ApproveTemplateAdapter adapter;
    /**
     * Built on first use by showOperateTemplateDialog and reused for both adding and editing; only
     * the create and change success callbacks dismiss it, apart from the cancel button.
     */
    private MaterialDialog templateDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        selected = getIntent().getIntExtra("selected", 0);
        presenter = new TemplatePresenter();
        // Attaching the view lets the presenter deliver its results to the TemplateView methods
        // below.
        presenter.attachView(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener((view) -> finish());
        commonTitle.setText("审批模板");
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("新增");

        // All list setup and the initial requests are skipped if initBefore assigned no presenter.
        if (presenter != null) {
            adapter = new ApproveTemplateAdapter(selected);
            adapter.bindToRecyclerView(commonList);
            commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
            commonList.setAdapter(adapter);

            // The lambda's own adapter parameter hides the field, so the field is reached as
            // this.adapter. Clicks are ignored while the list is empty or the row has no item.
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (this.adapter.getData().size() > 0) {
                    ReviewTemplateBean itemBean = this.adapter.getItem(position);
                    if (itemBean != null && view != null) {
                        switch (view.getId()) {
                            case R.id.approveTemplateItemEdit:
                                showOperateTemplateDialog(itemBean);
                                break;
                            case R.id.approveTemplateItemDelete:
                                // Deletion only runs once the user confirms. The position captured
                                // here is passed back to deleteTemplateSuccess, which removes that
                                // same row.
                                DialogUtils.deleteNotifyDialog(getTheContext(), (dialog, which) -> {
                                    presenter.deleteTemplate(itemBean.getId(), position);
                                });
                                break;
                            case R.id.selectTemplateItemBt:
                                // Returns the picked template under the "template" extra to the
                                // caller of start and closes the screen.
                                Intent intent = new Intent();
                                intent.putExtra("template", itemBean);
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                        }
                    }
                }
            });

            // Both requests are sent together. Until setOrgMemberList runs, selectUsers stays
            // unset.
            presenter.getTemplateList();
            presenter.getOrgMembers();
        }
    }

    /**
     * Views of the template dialog, looked up once when the dialog is first inflated and reused
     * afterwards.
     */
    private RelativeLayout editTemplateFixLayout, editTemplateAuditLayout, editTemplateReviewLayout, editTemplateCopyLayout;
    private TextView editTemplateName, editTemplateFixUser, editTemplateAuditUser, editTemplateReviewUser, editTemplateCopyUser;
    private Button editTemplateConfirm, editTemplateCancel;

    /**
     * 新增、编辑审批模版对话框
     *
     * @param templateBean 审批模版
     */
    private void showOperateTemplateDialog(ReviewTemplateBean templateBean) {
        // The dialog and its views are created only once; later calls reuse them and only refill
        // their content.
        if (templateDialog == null) {
            View inflate = getLayoutInflater().inflate(R.layout.edit_template_dialog, null);
            editTemplateName = inflate.findViewById(R.id.editTemplateName);
            editTemplateFixUser = inflate.findViewById(R.id.editTemplateFixUser);
            editTemplateAuditUser = inflate.findViewById(R.id.editTemplateAuditUser);
            editTemplateReviewUser = inflate.findViewById(R.id.editTemplateReviewUser);
            editTemplateCopyUser = inflate.findViewById(R.id.editTemplateCopyUser);
            editTemplateFixLayout = inflate.findViewById(R.id.editTemplateFixLayout);
            editTemplateAuditLayout = inflate.findViewById(R.id.editTemplateAuditLayout);
            editTemplateReviewLayout = inflate.findViewById(R.id.editTemplateReviewLayout);
            editTemplateCopyLayout = inflate.findViewById(R.id.editTemplateCopyLayout);
            editTemplateCancel = inflate.findViewById(R.id.editTemplateCancel);
            editTemplateConfirm = inflate.findViewById(R.id.editTemplateConfirm);
            templateDialog = new MaterialDialog.Builder(ApproveTemplateActivity.this)
                    .customView(inflate, false)
                    .canceledOnTouchOutside(false)
                    .build();
        }

        // The listener is rebuilt and reattached on every call because it captures templateBean. A
        // null templateBean makes confirm create a template; otherwise confirm changes the
        // template with that id.
        View.OnClickListener onClickListener = view -> {
            switch (view.getId()) {
                case R.id.editTemplateFixLayout:
                    // The request code tells onActivityResult which role the chosen user fills.
                    SelectUserActivity.start(ApproveTemplateActivity.this, (ArrayList<UserBean>) selectUsers, SELECT_FIX_CODE);
                    break;
                case R.id.editTemplateAuditLayout:
                    SelectUserActivity.start(ApproveTemplateActivity.this, (ArrayList<UserBean>) selectUsers, SELECT_AUDIT_CODE);
                    break;
                case R.id.editTemplateReviewLayout:
                    SelectUserActivity.start(ApproveTemplateActivity.this, (ArrayList<UserBean>) selectUsers, SELECT_REVIEW_CODE);
                    break;
                case R.id.editTemplateCopyLayout:
                    SelectUserActivity.start(ApproveTemplateActivity.this, (ArrayList<UserBean>) selectUsers, SELECT_COPY_CODE);
                    break;
                case R.id.editTemplateCancel:
                    templateDialog.dismiss();
                    break;
                case R.id.editTemplateConfirm:
                    // Checks run in order: name, then fix user, then audit user; review and copy
                    // users may stay empty. For example, a name with a fix user but no audit user
                    // shows the audit prompt and sends nothing.
                    if (!TextUtils.isEmpty(editTemplateName.getText().toString())) {
                        if (!TextUtils.isEmpty(fixUserId)) {
                            if (!TextUtils.isEmpty(auditUserId)) {
                                if (templateBean == null) {
                                    // The dialog stays open here and is dismissed only when the
                                    // presenter reports success.
                                    presenter.createTemplate(editTemplateName.getText().toString(), fixUserId, auditUserId, reviewUserId, copyUserId);
                                } else {
                                    presenter.changeTemplate(templateBean.getId(), editTemplateName.getText().toString(), fixUserId, auditUserId, reviewUserId, copyUserId);
                                }
                            } else {
                                ToastUtils.showShort("请选择审核人");
                            }
                        } else {
                            ToastUtils.showShort("请选择整改人");
                        }
                    } else {
                        ToastUtils.showShort("请输入模板名称");
                    }
                    break;
            }
        };
        editTemplateFixLayout.setOnClickListener(onClickListener);
        editTemplateAuditLayout.setOnClickListener(onClickListener);
        editTemplateReviewLayout.setOnClickListener(onClickListener);
        editTemplateCopyLayout.setOnClickListener(onClickListener);
        editTemplateCancel.setOnClickListener(onClickListener);
        editTemplateConfirm.setOnClickListener(onClickListener);
        // The ids must be cleared for a new template because the dialog and these fields outlive
        // each use; otherwise the last edit's users would be sent again.
        if (templateBean == null) {
            editTemplateName.setText("");
            editTemplateFixUser.setText("");
            editTemplateAuditUser.setText("");
            editTemplateReviewUser.setText("");
            editTemplateCopyUser.setText("");
            fixUserId = null;
            auditUserId = null;
            reviewUserId = null;
            copyUserId = null;
        } else {
            editTemplateName.setText(templateBean.getName());
            editTemplateFixUser.setText(templateBean.getFixUserName());
            editTemplateAuditUser.setText(templateBean.getAuditUserName());
            editTemplateReviewUser.setText(templateBean.getReviewUserName());
            editTemplateCopyUser.setText(templateBean.getCopyUserName());
            fixUserId = templateBean.getFixUserId();
            auditUserId = templateBean.getAuditUserId();
            reviewUserId = templateBean.getReviewUserId();
            copyUserId = templateBean.getCopyUserId();
        }
        templateDialog.show();
    }

    /**
     * Request codes for SelectUserActivity, one for each role row in the dialog.
     */
    private final int SELECT_FIX_CODE = 1, SELECT_AUDIT_CODE = 2, SELECT_REVIEW_CODE = 3, SELECT_COPY_CODE = 4;

    /**
     * Ids of the users chosen for each role. They are filled from the template being edited or
     * from onActivityResult, and read by confirm.
     */
    private String fixUserId, auditUserId, reviewUserId, copyUserId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch updates only its own role, and only when the picker returned RESULT_OK with
        // a non-null "user"; a cancelled pick keeps the previous choice.
        switch (requestCode) {
            case SELECT_FIX_CODE:
                if (resultCode == RESULT_OK) {
                    UserBean user = data.getParcelableExtra("user");
                    if (user != null) {
                        fixUserId = user.getUserId();
                        editTemplateFixUser.setText(user.getUserName());
                    }
                }
                break;
            case SELECT_AUDIT_CODE:
                if (resultCode == RESULT_OK) {
                    UserBean user = data.getParcelableExtra("user");
                    if (user != null) {
                        auditUserId = user.getUserId();
                        editTemplateAuditUser.setText(user.getUserName());
                    }
                }
                break;
            case SELECT_REVIEW_CODE:
                if (resultCode == RESULT_OK) {
                    UserBean user = data.getParcelableExtra("user");
                    if (user != null) {
                        reviewUserId = user.getUserId();
                        editTemplateReviewUser.setText(user.getUserName());
                    }
                }
                break;
            case SELECT_COPY_CODE:
                if (resultCode == RESULT_OK) {
                    UserBean user = data.getParcelableExtra("user");
                    if (user != null) {
                        copyUserId = user.getUserId();
                        editTemplateCopyUser.setText(user.getUserName());
                    }
                }
                break;
        }
    }

    /**
     * The corner button opens the same dialog in add mode. It does nothing until initWidget has
     * created the adapter.
     */
    @OnClick(R.id.commonConner)
    public void onViewClicked() {
        if (presenter != null && adapter != null) {
            showOperateTemplateDialog(null);
        }
    }

    @Override
    public void showTemplateList(List<ReviewTemplateBean> beans) {
        // Replaces the whole list with the presenter's result.
        adapter.setNewData(beans);
    }

    @Override
    public void showEmptyOrErrorView() {
        // Tapping the empty view asks the presenter to load the list again.
        adapter.setEmptyView(R.layout.empty_view_layout);
        adapter.getEmptyView().setOnClickListener(v -> {
            presenter.getTemplateList();
        });
    }

    @Override
    public void changeTemplateSuccess() {
        // The edited row is not patched locally; the list is reloaded from the presenter instead.
        templateDialog.dismiss();
        presenter.getTemplateList();
    }

    @Override
    public void createTemplateSuccess() {
        templateDialog.dismiss();
        presenter.getTemplateList();
    }

    @Override
    public void deleteTemplateSuccess(int position) {
        // Removes the row at the position captured when delete was tapped, and switches to the
        // empty view once the last row is gone.
        adapter.remove(position);
        if (adapter.getData().size() == 0) {
            showEmptyOrErrorView();
        }
    }

    /**
     * Organisation members delivered by getOrgMembers and offered in the picker for every role.
     */
    private List<UserBean> selectUsers;

    @Override
    public void setOrgMemberList(List<UserBean> users) {
        selectUsers = users;
    }

    /**
     * The context must be this project's base Activity because it is cast to that type to start
     * for a result. The caller receives the picked template in its onActivityResult under
     * requestCode.
     */
    public static void start(Context context, int selected, int requestCode) {
        Intent intent = new Intent(context, ApproveTemplateActivity.class);
        intent.putExtra("selected", selected);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
