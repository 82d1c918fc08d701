/*
 * Lets the user pick a three-level filter (assessment type, then building type, then special
 * category) and saves the choice. Each level is a ProjectCheckFilterAdapter grid of three columns,
 * and the lower two sit as nested lists inside footer views of the top list, so all three scroll
 * as one. Checking an item empties the levels below it and calls getFilterData for the next level,
 * which fills the matching adapter on the main thread. At start, a selection already saved in
 * SPDao is replayed level by level while hasSelected is true. Confirm writes the chosen keys and a
 * joined label back to SPDao and leaves the screen.
 */
package net.gallavel.software.client.module.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ProjectCheckFilterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.bean.MultiTypeResponse;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class TemplateListActivity extends Activity {
    /**
     * Level tags passed as enumType to getFilterData, where they decide which parent keys are
     * required and which adapter gets the result; they are also the keys handed to getFilterKey
     * and getFilterStr.
     */
    private static final String BUILDING_TYPE = "BUILDING_TYPE";//建筑类型
    private static final String ASSESS_TYPE = "ASSESS_TYPE";//评估类型
    private static final String SPECIAL_TYPE = "SPECIAL_TYPE";//特殊分类

    @BindView(R.id.templateListReset)
    TextView templateListReset;
    @BindView(R.id.templateListBar)
    Toolbar templateListBar;
    @BindView(R.id.templateListRV)
    RecyclerView templateListRV;
    @BindView(R.id.templateListConfirm)
    TextView templateListConfirm;

    /**
     * Read from the "intent" extra written by start; decides whether confirming opens MainActivity
     * or posts a ChangeCompany event.
     */
    private boolean fromLogin = false;
    /**
     * True while a saved selection is being restored: each result checks the saved key and chains
     * the next level's request. The last request of the chain sets it back to false, so later user
     * clicks load lists with no preset checks.
     */
    private boolean hasSelected = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_template_list;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // A missing extra leaves fromLogin false, so a plain launch takes the ChangeCompany path
        // on confirm.
        if (getIntent() != null) {
            fromLogin = getIntent().getBooleanExtra("intent", false);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        templateListBar.setNavigationOnClickListener(view -> finish());
        //评估类型适配器
        assessAdapter = new ProjectCheckFilterAdapter(null, true);
        assessAdapter.bindToRecyclerView(templateListRV);
        //评估类型点击监听事件
        assessAdapter.setClickListener((filterType, isChecked) -> {
            if (buildAdapter != null) {
                buildAdapter.setNewData(null);
            }
            if (specialAdapter != null) {
                specialAdapter.setNewData(null);
            }
            if (isChecked) {
                getFilterData(BUILDING_TYPE, assessAdapter.getFilterKey(filterType), "");
            }
            templateListConfirm.setVisibility(View.GONE);
        });
        templateListRV.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        templateListRV.setAdapter(assessAdapter);
        // hasSelected becomes true when at least one of the three saved keys is non-empty; it has
        // to be set before the first request below, whose result reads it.
        if (!(TextUtils.isEmpty(SPDao.getSpecialType()) && TextUtils.isEmpty(SPDao.getBuildingType()) && TextUtils.isEmpty(SPDao.getAssessType()))) {
            hasSelected = true;
        }
        //建筑类型适配器
        View footerView = getLayoutInflater().inflate(R.layout.review_footer_view, null);
        buildRv = footerView.findViewById(R.id.reviewFooterRv);
        buildAdapter = new ProjectCheckFilterAdapter(null, true);
        buildAdapter.bindToRecyclerView(buildRv);
        // Unchecking a building type only hides confirm; checking one loads special categories
        // using the currently checked assessment key plus this building key.
        buildAdapter.setClickListener((filterType, isChecked) -> {
            if (specialAdapter != null) {
                specialAdapter.setNewData(null);
            }
            if (isChecked) {
                getFilterData(SPECIAL_TYPE, assessAdapter.getFilterKey(ASSESS_TYPE), buildAdapter.getFilterKey(filterType));
            } else {
                templateListConfirm.setVisibility(View.GONE);
            }
        });
        buildRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        buildRv.setAdapter(buildAdapter);


        // Added first, so the building list sits above the special list added as the second
        // footer.
        assessAdapter.addFooterView(footerView);
        //特殊分类适配器
        View footerView1 = getLayoutInflater().inflate(R.layout.review_footer_view, null);
        specialRv = footerView1.findViewById(R.id.reviewFooterRv);
        specialAdapter = new ProjectCheckFilterAdapter(null, true);
        specialAdapter.bindToRecyclerView(specialRv);
        // Special category is the last level, so its check state alone decides whether confirm is
        // visible.
        specialAdapter.setClickListener((filterType, isChecked) -> {
            if (isChecked) {
                templateListConfirm.setVisibility(View.VISIBLE);
            } else {
                templateListConfirm.setVisibility(View.GONE);
            }
        });
        specialRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        specialRv.setAdapter(specialAdapter);
        assessAdapter.addFooterView(footerView1);

        // Starts the cascade; ASSESS_TYPE needs no parent keys, so both are empty.
        getFilterData(ASSESS_TYPE, "", "");
    }
    /**
     * Adapters for the three levels and the nested lists that hold the lower two; assigned once in
     * initWidget and used by every click handler.
     */
    private ProjectCheckFilterAdapter assessAdapter;
    private ProjectCheckFilterAdapter buildAdapter;
    private ProjectCheckFilterAdapter specialAdapter;
    private RecyclerView buildRv;
    private RecyclerView specialRv;

    @OnClick({R.id.templateListConfirm, R.id.templateListReset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.templateListConfirm:
                if (assessAdapter != null && buildAdapter != null && specialAdapter != null) {
                    // Each level's checked key is saved even when nothing is checked there. The
                    // label joins the display strings with "-" and skips empty ones: labels "A",
                    // "B", "" give "A-B", while "", "B", "C" give "-B-C".
                    String assessType = assessAdapter.getFilterKey(ASSESS_TYPE);
                    String buildingType = buildAdapter.getFilterKey(BUILDING_TYPE);
                    String specialType = specialAdapter.getFilterKey(SPECIAL_TYPE);
                    SPDao.setAssessType(assessType);
                    SPDao.setBuildingType(buildingType);
                    SPDao.setSpecialType(specialType);
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(assessAdapter.getFilterStr(ASSESS_TYPE))) {
                        builder.append(assessAdapter.getFilterStr(ASSESS_TYPE));
                    }
                    if (!TextUtils.isEmpty(buildAdapter.getFilterStr(BUILDING_TYPE))) {
                        builder.append("-" + buildAdapter.getFilterStr(BUILDING_TYPE));
                    }
                    if (!TextUtils.isEmpty(specialAdapter.getFilterStr(SPECIAL_TYPE))) {
                        builder.append("-" + specialAdapter.getFilterStr(SPECIAL_TYPE));
                    }
                    SPDao.setProductStr(builder.toString());
                    // Closes the first open CompanyListActivity found, so it is not left under the
                    // next screen.
                    for (android.app.Activity activity : App.getInstance().getActivities()) {
                        if (activity instanceof CompanyListActivity) {
                            activity.finish();
                            break;
                        }
                    }
                    // After login the main screen is opened; otherwise a ChangeCompany event is
                    // posted for whatever listens for it.
                    if (fromLogin) {
                        ActivityUtils.startActivity(MainActivity.class);
                    } else {
                        EventBus.getDefault().post(new EventBean.ChangeCompany());
                    }
                    finish();
                }
                break;
            case R.id.templateListReset:
                if (assessAdapter != null && buildAdapter != null && specialAdapter != null) {
                    // Reset only touches the screen: top-level checks are cleared and the lower
                    // lists emptied, while the values saved in SPDao stay until the next confirm.
                    templateListConfirm.setVisibility(View.GONE);
                    assessAdapter.resetChecked();
                    if (buildAdapter != null) {
                        buildAdapter.setNewData(null);
                    }
                    if (specialAdapter != null) {
                        specialAdapter.setNewData(null);
                    }
                }
                break;
        }
    }

    /**
     * 获取分类
     */
    private void getFilterData(final String enumType, String assessType, String buildingType) {
        // Building types need an assessment key, special categories need both keys; a missing key
        // shows a toast and no request is sent. ASSESS_TYPE passes with no check.
        if (BUILDING_TYPE.equals(enumType)) {
            if (TextUtils.isEmpty(assessType)) {
                ToastUtils.showShort("请选择评估类型");
                return;
            }
        } else if (SPECIAL_TYPE.equals(enumType)) {
            if (TextUtils.isEmpty(assessType)) {
                ToastUtils.showShort("请选择评估类型");
                return;
            }
            if (TextUtils.isEmpty(buildingType)) {
                ToastUtils.showShort("请选择建筑类型");
                return;
            }
        }
        // All three levels use the same endpoint, given whichever parent keys are set. The body is
        // parsed on the io scheduler; a null response, empty body or null parse result falls back
        // to CommonBean.getServiceNull(), so the observer always gets a bean. bindToLifecycle ties
        // the subscription to the activity.
        ApiTask.findAssessTypes(assessType, buildingType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<MultiTypeResponse>> responseList = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        responseList = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<MultiTypeResponse>>() {
                        }.getType());
                    }
                    if (responseList == null) {
                        responseList = CommonBean.getServiceNull();
                    }
                    return responseList;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<List<MultiTypeResponse>>>() {
                    @Override
                    public void doOnNext(CommonBean<List<MultiTypeResponse>> stringCommonBean) {
                        // A level with data gets one header section naming the level, then one
                        // section per non-null item, each tagged with enumType and the level name
                        // before it is added.
                        List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> sections = new ArrayList<>();
                        if (ASSESS_TYPE.equals(enumType)) {
                            if (stringCommonBean.getData() != null && stringCommonBean.getData().size() > 0) {
                                sections.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(true, "评估类型"));
                                for (MultiTypeResponse response : stringCommonBean.getData()) {
                                    if (response != null) {
                                        if (hasSelected) {
                                            // During restore only the item whose key equals the
                                            // saved assessment key is checked.
                                            response.setChecked(SPDao.getAssessType().equals(response.getEnumKey()));
                                        }
                                        response.setEnumType(enumType);
                                        response.setEnumDesc("评估类型");
                                        sections.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(response));
                                    }
                                }
                            }
                            assessAdapter.setNewData(sections);
                            // The restore goes on only if a building type was saved; otherwise the
                            // chain ends here and hasSelected is cleared.
                            if (!TextUtils.isEmpty(SPDao.getBuildingType()) && hasSelected) {
                                getFilterData(BUILDING_TYPE, SPDao.getAssessType(), "");
                            } else {
                                hasSelected = false;
                            }
                        } else if (BUILDING_TYPE.equals(enumType)) {
                            if (stringCommonBean.getData() != null && stringCommonBean.getData().size() > 0) {
                                sections.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(true, "建筑类型"));
                                for (MultiTypeResponse response : stringCommonBean.getData()) {
                                    if (response != null) {
                                        if (hasSelected) {
                                            response.setChecked(SPDao.getBuildingType().equals(response.getEnumKey()));
                                        }
                                        response.setEnumType(enumType);
                                        response.setEnumDesc("建筑类型");
                                        sections.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(response));
                                    }
                                }
                            }
                            buildAdapter.setNewData(sections);
                            // With no saved special category, the restored building choice is
                            // already a full selection, so confirm is shown before the chain ends.
                            if (!TextUtils.isEmpty(SPDao.getSpecialType()) && hasSelected) {
                                getFilterData(SPECIAL_TYPE, SPDao.getAssessType(), SPDao.getBuildingType());
                            } else {
                                if (hasSelected) {
                                    templateListConfirm.setVisibility(View.VISIBLE);
                                }
                                hasSelected = false;
                            }
                        } else if (SPECIAL_TYPE.equals(enumType)) {
                            if (stringCommonBean.getData() != null && stringCommonBean.getData().size() > 0) {
                                sections.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(true, "特殊分类"));
                                for (MultiTypeResponse response : stringCommonBean.getData()) {
                                    if (response != null) {
                                        if (hasSelected) {
                                            response.setChecked(SPDao.getSpecialType().equals(response.getEnumKey()));
                                        }
                                        response.setEnumType(enumType);
                                        response.setEnumDesc("特殊分类");
                                        sections.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(response));
                                    }
                                }
                                // When categories come back, confirm shows only during restore,
                                // where a saved one was checked; when none come back, confirm
                                // shows at once because nothing is left to pick.
                                if (hasSelected) {
                                    templateListConfirm.setVisibility(View.VISIBLE);
                                } else {
                                    templateListConfirm.setVisibility(View.GONE);
                                }
                            } else {
                                templateListConfirm.setVisibility(View.VISIBLE);
                            }
                            specialAdapter.setNewData(sections);
                            // Special is always the final level, so the restore ends here whatever
                            // was returned.
                            hasSelected = false;
                        }
                        dismissDialog();
                    }


                    @Override
                    public void doOnComplete(boolean forceEnd) {

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    //来自登录界面
    public static void start(Context context, boolean fromLogin) {
        // Launch helper; the flag travels under the "intent" key that initBefore reads back.
        Intent starter = new Intent(context, TemplateListActivity.class);
        starter.putExtra("intent", fromLogin);
        context.startActivity(starter);
    }
}
