/*
 * Shows a form for joining project sections, filled in ahead of time from a ScanSuccessResponse
 * carried by the launching intent, and hands the finished records to AddProjectPresenter for
 * upload. initBefore reads the response and its section and customer-info lists. initWidget
 * creates the presenter, builds a starting list of upload records on a background thread, and
 * fills and locks the fields that already have values. The sectionCanClick flag decides both
 * whether the section picker may open and how submit builds its records. On success an EventBus
 * event is posted and the screen closes.
 */
package net.gallavel.software.client.module.add_project;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.AddProjectBean;
import net.gallavel.software.client.module.model.bean.ScanSuccessResponse;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.greenrobot.eventbus.EventBus;

public class AddProjectActivity extends Activity<AddProjectPresenter> implements AddProjectContract.AddProjectView {

    @BindView(R.id.add_project_bar)
    Toolbar addProjectBar;
    @BindView(R.id.add_project_name)
    EditText addProjectName;
    @BindView(R.id.add_project_phone)
    EditText addProjectPhone;
    @BindView(R.id.add_project_unit_name)
    EditText addProjectUnitName;
    @BindView(R.id.add_project_unit_natural)
    EditText addProjectUnitNatural;
    @BindView(R.id.add_project_department)
    EditText addProjectDepartment;
    @BindView(R.id.add_project_post)
    EditText addProjectPost;
    @BindView(R.id.add_project_section)
    EditText addProjectSection;
    @BindView(R.id.add_project_area)
    EditText addProjectArea;
    @BindView(R.id.add_project_bt)
    Button addProjectBt;

    /**
     * Sections offered by the picker dialog, also used on submit to map picked names back to
     * section and project ids; dataIsValid requires it to be non-null.
     */
    private List<ScanSuccessResponse.SectionListBean> sectionList;
    /**
     * Existing records from the response; the first one supplies the single-value form fields and
     * all of them supply section names.
     */
    private List<ScanSuccessResponse.CustInfoMapBean> infoMapBeans;
    private ScanSuccessResponse successResponse;
    /**
     * 1 means the section text comes from the picker and submit builds new records from it; 0
     * means it was filled from existing records, the picker stays closed and submit updates
     * uploadBeans. The default of 1 lets a screen with no records pick sections.
     */
    private int sectionCanClick = 1;
    /**
     * Set asynchronously by setSourceUploadBeans and replaced on submit in the picker branch; null
     * until the background list arrives non-empty.
     */
    private List<AddProjectBean> uploadBeans;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_project;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // A missing "response" extra leaves both lists null, so dataIsValid fails and the form
        // does nothing.
        if (getIntent() != null) {
            successResponse = getIntent().getParcelableExtra("response");
            if (successResponse != null) {
                sectionList = successResponse.getSectionList();
                infoMapBeans = successResponse.getCustInfoMap();
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        addProjectBar.setNavigationOnClickListener(v -> finish());
        // Without a valid response no presenter is created, so the submit branch, which also
        // checks presenter, never uploads.
        if (dataIsValid()) {
            presenter = new AddProjectPresenter();
            presenter.attachView(this);
            // The result is posted to the main thread after initWidget returns, so until then
            // uploadBeans is null and submit builds records from the section text instead.
            setSourceUploadBeans();
            if (infoMapBeans != null && infoMapBeans.size() > 0) {
                // Only the first record feeds the single-value fields; the section loop below
                // gathers names from every record.
                ScanSuccessResponse.CustInfoMapBean infoMapBean = infoMapBeans.get(0);
                if (!TextUtils.isEmpty(infoMapBean.getResponsiableLeader())) {
                    addProjectName.setText(infoMapBean.getResponsiableLeader());
                    // setFocusable(false) keeps a prefilled value from being edited; the phone
                    // field is never locked.
                    addProjectName.setFocusable(false);
                }
                if (!TextUtils.isEmpty(infoMapBean.getLinkPhone())) {
                    addProjectPhone.setText(infoMapBean.getLinkPhone());
                } else {
                    // With no phone in the record, the stored user id is shown instead.
                    addProjectPhone.setText(SPDao.getUserId());
                }
                if (!TextUtils.isEmpty(infoMapBean.getUnitName())) {
                    addProjectUnitName.setText(infoMapBean.getUnitName());
                    addProjectUnitName.setFocusable(false);
                }
                if (!TextUtils.isEmpty(infoMapBean.getUnitProperty())) {
                    addProjectUnitNatural.setText(infoMapBean.getUnitProperty());
                    addProjectUnitNatural.setFocusable(false);
                }
                if (!TextUtils.isEmpty(infoMapBean.getDepartment())) {
                    addProjectDepartment.setText(infoMapBean.getDepartment());
                    addProjectDepartment.setFocusable(false);
                }
                if (!TextUtils.isEmpty(infoMapBean.getPost())) {
                    addProjectPost.setText(infoMapBean.getPost());
                    addProjectPost.setFocusable(false);
                }
                // Joins non-empty section names with ";", the same separator submit splits on; for
                // example names A, B and C give "A;B;C".
                StringBuilder sectionBuilder = new StringBuilder();
                for (int i = 0; i < infoMapBeans.size(); i++) {
                    ScanSuccessResponse.CustInfoMapBean mapBean = infoMapBeans.get(i);
                    if (mapBean != null) {
                        if (i != infoMapBeans.size() - 1) {
                            if (!TextUtils.isEmpty(mapBean.getProjSectionName())) {
                                sectionBuilder.append(mapBean.getProjSectionName() + ";");
                            }
                        } else {
                            if (!TextUtils.isEmpty(mapBean.getProjSectionName())) {
                                sectionBuilder.append(mapBean.getProjSectionName());
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(sectionBuilder.toString())) {
                    addProjectSection.setText(sectionBuilder.toString());
                    // Any name found locks the picker and makes submit reuse uploadBeans; an empty
                    // result leaves the picker usable.
                    sectionCanClick = 0;
                } else {
                    sectionCanClick = 1;
                }
                if (!TextUtils.isEmpty(infoMapBean.getResponsiableArea())) {
                    addProjectArea.setText(infoMapBean.getResponsiableArea());
                    addProjectArea.setFocusable(false);
                }
            } else {
                // With no existing records, only the phone is prefilled.
                addProjectPhone.setText(SPDao.getUserId());

            }

        }
    }

    /**
     * Converts each existing record into an AddProjectBean on a new thread, copying project id and
     * status as they are and the text fields only when non-empty, then stores the list in
     * uploadBeans on the main thread.
     */
    private void setSourceUploadBeans() {
        Observable.<List<AddProjectBean>>create(e -> {
            List<AddProjectBean> uploadBeans = new ArrayList<>();
            if (infoMapBeans != null && infoMapBeans.size() > 0) {
                for (ScanSuccessResponse.CustInfoMapBean mapBean : infoMapBeans) {
                    AddProjectBean addProjectBean = new AddProjectBean();
                    // Empty values are skipped, so the bean keeps its own default for that field.
                    if (!TextUtils.isEmpty(mapBean.getId())) {
                        addProjectBean.id = mapBean.getId();
                    }
                    addProjectBean.projId = mapBean.getProjId();
                    addProjectBean.status = mapBean.getStatus();
                    if (!TextUtils.isEmpty(mapBean.getProjSectionId())) {
                        addProjectBean.projSectionId = mapBean.getProjSectionId();
                    }

                    if (!TextUtils.isEmpty(mapBean.getProjSectionName())) {
                        addProjectBean.projSectionName = mapBean.getProjSectionName();
                    }
                    if (!TextUtils.isEmpty(mapBean.getUnitName())) {
                        addProjectBean.unitName = mapBean.getUnitName();
                    }
                    if (!TextUtils.isEmpty(mapBean.getUnitProperty())) {
                        addProjectBean.unitProperty = mapBean.getUnitProperty();
                    }
                    if (!TextUtils.isEmpty(mapBean.getResponsiableArea())) {
                        addProjectBean.responsiableArea = mapBean.getResponsiableArea();
                    }
                    if (!TextUtils.isEmpty(mapBean.getResponsiableLeader())) {
                        addProjectBean.responsiableLeader = mapBean.getResponsiableLeader();
                    }
                    if (!TextUtils.isEmpty(mapBean.getDepartment())) {
                        addProjectBean.department = mapBean.getDepartment();
                    }
                    if (!TextUtils.isEmpty(mapBean.getPost())) {
                        addProjectBean.post = mapBean.getPost();
                    }
                    uploadBeans.add(addProjectBean);
                }
            } else {
                for (ScanSuccessResponse.SectionListBean listBean : sectionList) {
                    AddProjectBean addProjectBean = new AddProjectBean();
                    addProjectBean.projSectionId = listBean.getId();
                    addProjectBean.projSectionName = listBean.getSectionName();
                    addProjectBean.projId = listBean.getProjId();
                }
            }
            e.onNext(uploadBeans);

        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addProjectBeans -> {
                    // An empty list leaves uploadBeans unchanged, so submit falls back to building
                    // records from the section text.
                    if (addProjectBeans.size() > 0) {
                        uploadBeans = addProjectBeans;
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Entry point for other screens; the response is stored under the "response" key that
     * initBefore reads back with getParcelableExtra.
     */
    public static void addProject(Context context, ScanSuccessResponse response) {
        Intent intent = new Intent(context, AddProjectActivity.class);
        intent.putExtra("response", response);
        context.startActivity(intent);
    }

    /**
     * Handles the section field, the unit-type field and the submit button; the view binding
     * forwards all three here through debouncing listeners.
     */
    @OnClick({R.id.add_project_section, R.id.add_project_bt, R.id.add_project_unit_natural})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_project_section:
                // The picker opens only when sections were not prefilled from existing records.
                if (dataIsValid() && sectionCanClick == 1) {
                    initSectionSelectDialog();
                }
                break;
            case R.id.add_project_bt:
                // Fields are checked top to bottom and the first empty one stops submission with a
                // toast; the unit-type and section fields open their dialogs instead of taking
                // focus. The phone field is not checked.
                if (dataIsValid() && presenter != null) {
                    if (TextUtils.isEmpty(addProjectName.getText().toString())) {
                        ToastUtils.showShort("请完善信息");
                        addProjectName.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(addProjectUnitName.getText().toString())) {
                        ToastUtils.showShort("请完善信息");
                        addProjectUnitName.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(addProjectUnitNatural.getText().toString())) {
                        ToastUtils.showShort("请完善信息");
                        initUnitNaturalDialog();
                        return;
                    }
                    if (TextUtils.isEmpty(addProjectDepartment.getText().toString())) {
                        ToastUtils.showShort("请完善信息");
                        addProjectDepartment.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(addProjectPost.getText().toString())) {
                        ToastUtils.showShort("请完善信息");
                        addProjectPost.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(addProjectSection.getText().toString())) {
                        ToastUtils.showShort("请完善信息");
                        initSectionSelectDialog();
                        return;
                    }
                    if (TextUtils.isEmpty(addProjectArea.getText().toString())) {
                        ToastUtils.showShort("请完善信息");
                        addProjectArea.requestFocus();
                        return;
                    }

                    // Prefilled case: every existing record keeps its ids and status and gets the
                    // current form text copied over its own values.
                    if (uploadBeans != null && uploadBeans.size() > 0 && sectionCanClick == 0) {
                        for (AddProjectBean bean : uploadBeans) {
                            bean.post = addProjectPost.getText().toString();
                            bean.responsiableLeader = addProjectName.getText().toString();
                            bean.responsiableArea = addProjectArea.getText().toString();
                            bean.department = addProjectDepartment.getText().toString();
                            bean.linkPhone = addProjectPhone.getText().toString();
                            bean.unitProperty = addProjectUnitNatural.getText().toString();
                            bean.unitName = addProjectUnitName.getText().toString();

                        }
                    } else {
                        // Picker case: the section text is split on ";" into one record per name,
                        // each with status 0; for example "A;B" gives two records. Each name is
                        // matched by exact text against sectionList to fill the ids; if two
                        // sections share a name the last match wins, and an unmatched name leaves
                        // the ids unset.
                        uploadBeans = new ArrayList<>();
                        String[] selectSections = addProjectSection.getText().toString().split(";");
                        for (String section : selectSections) {
                            AddProjectBean projectBean = new AddProjectBean();
                            projectBean.post = addProjectPost.getText().toString();
                            projectBean.responsiableLeader = addProjectName.getText().toString();
                            projectBean.responsiableArea = addProjectArea.getText().toString();
                            projectBean.department = addProjectDepartment.getText().toString();
                            projectBean.linkPhone = addProjectPhone.getText().toString();
                            projectBean.unitProperty = addProjectUnitNatural.getText().toString();
                            projectBean.unitName = addProjectUnitName.getText().toString();
                            projectBean.status = 0;
                            for (ScanSuccessResponse.SectionListBean bean : sectionList) {
                                if (section.equals(bean.getSectionName())) {
                                    projectBean.projId = bean.getProjId();
                                    projectBean.projSectionId = bean.getId();
                                    projectBean.projSectionName = bean.getSectionName();
                                }
                            }
                            uploadBeans.add(projectBean);
                        }
                    }
                    // Uploads only when at least one record exists; the presenter then reports
                    // back through addSuccess or addFail.
                    if (uploadBeans != null && uploadBeans.size() > 0) {
                        presenter.setUploadData(uploadBeans);
                    }

                }
                break;
            case R.id.add_project_unit_natural:
                if (dataIsValid()) {
                    initUnitNaturalDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers a fixed list of unit types in a single-choice dialog; the chosen text replaces
     * whatever the field held.
     */
    private void initUnitNaturalDialog() {
        String[] units = new String[]{"土建总包", "精装总包", "机电总包", "其他总包", "机电单位(空调)", "机电单位(给排水)",
                "机电单位(电气)", "机电单位(智能化)", "装修单位", "消防安装单位", "幕墙单位", "电梯安装单位",
                "标识安装单位", "燃气安装单位", "园林绿化单位", "其他分包", "建设单位", "监理单位", "设计单位", "物业单位", "其他单位"};
        new MaterialDialog.Builder(getTheContext()).title("请选择单位性质")
                .titleGravity(GravityEnum.CENTER)
                .items(units)
                .itemsCallback(((dialog, itemView, position, text) -> addProjectUnitNatural.setText(text))).show();
    }

    /**
     * Lists every section name in a multi-choice dialog with nothing preselected, and writes the
     * chosen names joined with ";" into the section field, the format submit splits. A name picked
     * here replaces the earlier text rather than adding to it.
     */
    private void initSectionSelectDialog() {

        List<String> sections = new ArrayList<>();
        for (ScanSuccessResponse.SectionListBean bean : sectionList) {
            sections.add(bean.getSectionName());
        }
        new MaterialDialog.Builder(getTheContext()).title("请选择负责标段")
                .titleGravity(GravityEnum.CENTER)
                .items(sections)
                .itemsCallbackMultiChoice(null,
                        (dialog, which, text) -> {
                            // Returning true accepts the choice; with nothing chosen,
                            // autoDismiss(false) keeps the dialog open and a toast is shown.
                            if (text.length > 0) {
                                dialog.getBuilder().autoDismiss(true);
                                StringBuilder sectionBuilder = new StringBuilder();
                                for (int i = 0; i < text.length; i++) {
                                    String section = text[i].toString();
                                    if (i != text.length - 1) {

                                        sectionBuilder.append(section + ";");
                                    } else {
                                        sectionBuilder.append(section);
                                    }
                                }
                                addProjectSection.setText(sectionBuilder.toString());

                            } else {
                                dialog.getBuilder().autoDismiss(false);
                                ToastUtils.showShort("至少选择一个标段");
                            }
                            return true;
                        }).positiveText("选择").show();
    }

    @Override
    public void addFail() {

    }

    @Override
    public void addSuccess() {
        // Posts EventBean.AddProject so subscribers elsewhere can react, then closes the screen.
        EventBus.getDefault().post(new EventBean.AddProject());
        finish();
    }

    /**
     * Both the response and its section list must be present; initWidget and every click case
     * check this first.
     */
    private boolean dataIsValid() {
        return successResponse != null && sectionList != null;
    }
}
