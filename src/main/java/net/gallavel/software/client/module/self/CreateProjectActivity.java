/*
 * Shows a project creation form: a list driven by CreateProjectAdapter, seeded with its
 * originalDatas, with two header rows for choosing an organisation and a section. The pickers
 * store their choices in orgId and sectionId, which the save handler reads later. Saving checks
 * the adapter's upload bean and both ids, fills in company, creator and a new project id, and
 * sends the bean through ApiTask.createProject. When a response arrives it posts an EventBus
 * CreateProject event so other screens can react, then closes.
 */
package net.gallavel.software.client.module.self;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.CreateProjectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.OrgListPopupUtil;
import net.gallavel.software.client.utils.RealSectionPopupUtil;
import net.gallavel.software.client.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class CreateProjectActivity extends Activity {

    /**
     * Holds the form rows; it is created in initWidget and must exist before initTitle adds its
     * header views to it.
     */
    private CreateProjectAdapter projectAdapter;

    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;
    /**
     * Chosen organisation id, set by the organisation picker callback or, for users without
     * picking rights, preset from SPDao in initTitle; while it is empty, saving is refused.
     */
    private String orgId;
    /**
     * Chosen section id; only the section picker sets it, so saving is refused until a section has
     * been picked.
     */
    private String sectionId;
    /**
     * Both popup helpers are created on the first tap of their field and reused on later taps.
     */
    private OrgListPopupUtil orgListPopupUtil;
    private RealSectionPopupUtil sectionPopupUtil;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener(v -> {
            finish();
        });
        commonTitle.setText("创建项目");
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("保存");
        projectAdapter = new CreateProjectAdapter(null,CreateProjectAdapter.originalDatas());
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(projectAdapter);
        // initTitle runs last because it adds headers to the adapter built just above.
        initTitle();
    }

    private void initTitle() {
        View orgTitle = getLayoutInflater().inflate(R.layout.create_project_org_item, null);
        EditText createProjectOrgEt = orgTitle.findViewById(R.id.createProjectOrgEt);
        // Only staff and group leaders at level 1 or 2 may choose an organisation; everyone else
        // is fixed to their own organisation, whose name is shown and whose id is stored at once.
        if (SPDao.getOurStaff() || SPDao.getGroupLeader() == 2 || SPDao.getGroupLeader() == 1) {
            createProjectOrgEt.setOnClickListener(v -> {
                // The first tap builds the helper through getInstance with a callback that records
                // the picked org id; later taps reuse it and call showPopupWindow.
                if (orgListPopupUtil == null) {
                    orgListPopupUtil = OrgListPopupUtil.getInstance(CreateProjectActivity.this, createProjectOrgEt, clickBean -> {
                        if (projectAdapter != null) {
                            this.orgId = clickBean.getOrgId();
                        }
                    });
                } else {
                    orgListPopupUtil.showPopupWindow();
                }
            });
        } else {
            createProjectOrgEt.setText(SPDao.getOrgName());
            orgId = SPDao.getOrgId();
        }

        // The section row reuses the organisation row layout, so its label and hint are
        // overwritten for the section choice.
        View sectionTitle = getLayoutInflater().inflate(R.layout.create_project_org_item, null);
        EditText createProjectSectionEt = sectionTitle.findViewById(R.id.createProjectOrgEt);
        TextView createProjectOrgText = sectionTitle.findViewById(R.id.createProjectOrgText);
        createProjectOrgText.setText("标段");
        createProjectSectionEt.setHint("选择标段");
        createProjectSectionEt.setOnClickListener(v -> {
            if (sectionPopupUtil == null) {
                sectionPopupUtil = RealSectionPopupUtil.getInstance(CreateProjectActivity.this, createProjectSectionEt, clickBean -> {
                    if (projectAdapter != null) {
                        sectionId = clickBean.getRealSectionId();
                    }
                });
            } else {
                sectionPopupUtil.showPopupWindow();
            }
        });
        // Headers appear in the order they are added, so the organisation row sits above the
        // section row.
        projectAdapter.addHeaderView(orgTitle);
        projectAdapter.addHeaderView(sectionTitle);
    }


    @OnClick(R.id.commonConner)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commonConner:
                // Checks run in the order name, organisation, section; the first missing value
                // shows its toast and stops the save, so one tap gives at most one message.
                if (projectAdapter != null) {
                    CreateProjectAdapter.CreateProjectBean uploadBean = projectAdapter.getUploadBean();
                    if (uploadBean != null) {
                        if (TextUtils.isEmpty(uploadBean.getProjectName())) {
                            ToastUtils.showShort("请输入项目名");
                            return;
                        }
                        if (TextUtils.isEmpty(orgId)) {
                            ToastUtils.showShort("请选择组织");
                            return;
                        }
                        if (TextUtils.isEmpty(sectionId)) {
                            ToastUtils.showShort("请选择标段");
                            return;
                        }
                        // Values the form does not collect are filled in here: company and creator
                        // from SPDao, plus the ids chosen in the header rows.
                        uploadBean.setCompanyId(SPDao.getCompanyId());
                        uploadBean.setOrgId(orgId);
                        uploadBean.setRealSectionId(sectionId);
                        uploadBean.setCreateUser(SPDao.getUserId());
                        // The project id is the prefix SELF followed by the string from
                        // StringUtils.getUUIDStr, so each save builds a new id.
                        uploadBean.setProjectId("SELF" + StringUtils.getUUIDStr());
                        // The loading dialog is closed in doOnComplete, the callback that receives
                        // the isError flag.
                        showDialog();
                        ApiTask.createProject(uploadBean).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean>() {

                            @Override
                            public void doOnComplete(boolean isError) {
                                dismissDialog();
                            }

                            @Override
                            public void doOnNext(CommonBean commonBean) {
                                // Only a delivered response closes the screen; the posted event
                                // tells listeners elsewhere that a project was created.
                                ToastUtils.showShort("创建成功");
                                EventBus.getDefault().post(new EventBean.CreateProject());
                                finish();
                            }

                            @Override
                            public void doOnSubscribe(Disposable d) {

                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    private void findUserList() {
        ApiTask.findOrgMember(orgId).compose(this.bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<UserBean>>>() {

            @Override
            public void doOnComplete(boolean isError) {

            }

            @Override
            public void doOnNext(CommonBean<List<UserBean>> listCommonBean) {
                projectAdapter.setUserList(listCommonBean.getData());
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }
}
