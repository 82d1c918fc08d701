/*
 * Shows a searchable list of template aliases fetched from the server, lets the user pick one, and
 * saves its assess, building and special types plus its alias name into SPDao. The full list is
 * kept in aliasBeans, and the adapter shows either that list or a filtered copy. Both lists hold
 * the same bean objects, so a check flag set in one is seen in the other. A pick takes effect only
 * through the corner button, which then opens the main screen or posts a company-change event,
 * depending on the flag read from the launching intent.
 */
package net.gallavel.software.client.module.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.bean.TemplateAliasBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.greenrobot.eventbus.EventBus;

public class TemplateAliasActivity extends Activity {

    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonRefresh)
    SmartRefreshLayout commonRefresh;
    @BindView(R.id.commonList)
    RecyclerView commonList;
    @BindView(R.id.commonSearchEdit)
    EditText commonSearchEdit;
    @BindView(R.id.commonSearchClear)
    ImageView commonSearchClear;
    @BindView(R.id.commonSearchConfirm)
    TextView commonSearchConfirm;
    @BindView(R.id.commonSearchTitle)
    RelativeLayout commonSearchTitle;

    private TemplateAliasAdapter aliasAdapter;

    /**
     * True when launched with start(context, true); decides where confirming leads next.
     */
    private boolean fromLogin = false;

    /**
     * Every alias from the last non-empty response, kept apart from the adapter rows so a search
     * can be widened back to the full list; null until such a response arrives.
     */
    private List<TemplateAliasBean> aliasBeans;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            // The key "intent" matches the extra written by start(); a missing extra leaves
            // fromLogin false.
            fromLogin = getIntent().getBooleanExtra("intent", false);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        commonBar.setNavigationOnClickListener((v) -> {
            finish();
        });
        // Pull-to-refresh is turned off, so the list is loaded only once, by the call at the end
        // of this method.
        commonRefresh.setEnabled(false);
        commonSearchTitle.setVisibility(View.VISIBLE);
        commonSearchEdit.setHint("请输入关键字进行搜索");
        commonTitle.setText("体系别名");
        commonConner.setText("确定");
        aliasAdapter = new TemplateAliasAdapter();
        aliasAdapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(aliasAdapter);
        // Single-choice selection: every flag is cleared, then the tapped bean's flag is set, so
        // at most one bean is checked. Clearing walks aliasBeans rather than only the shown rows,
        // so a checked item hidden by the filter is unchecked too.
        aliasAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (aliasAdapter.getData().size() > 0) {
                TemplateAliasBean aliasBean = aliasAdapter.getItem(position);
                if (aliasBean != null) {
                    for (TemplateAliasBean mDatum : aliasBeans != null ? aliasBeans : aliasAdapter.getData()) {
                        if (mDatum != null) {
                            mDatum.setCheck(false);
                        }
                    }
                    aliasBean.setCheck(true);
                    aliasAdapter.notifyDataSetChanged();
                    commonConner.setVisibility(View.VISIBLE);
                }
            }
        });
        commonSearchConfirm.setVisibility(View.GONE);
        commonSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    commonSearchClear.setVisibility(View.VISIBLE);
                } else {
                    commonSearchClear.setVisibility(View.GONE);
                }
                // Filtering runs on each keystroke against the full aliasBeans list, not the shown
                // rows, so deleting characters widens the results again. The match is a
                // case-sensitive substring test: "A1" matches "BA12" but not "ba12". Beans with an
                // empty alias name are left out even when the box is empty.
                if (aliasBeans != null && aliasBeans.size() > 0) {
                    List<TemplateAliasBean> searchBeans = new ArrayList<>();
                    for (TemplateAliasBean aliasBean : aliasBeans) {
                        if (aliasBean != null && !TextUtils.isEmpty(aliasBean.getAliasName())) {
                            if (s.length() > 0) {
                                if (aliasBean.getAliasName().contains(s)) {
                                    searchBeans.add(aliasBean);
                                }
                            } else {
                                searchBeans.add(aliasBean);
                            }
                        }
                    }
                    // Both branches replace the rows; an empty result also installs the error
                    // layout as the empty view.
                    if (searchBeans.size() > 0) {
                        aliasAdapter.setNewData(searchBeans);
                    } else {
                        aliasAdapter.setNewData(searchBeans);
                        aliasAdapter.setEmptyView(R.layout.error_view_layout);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getTemplateAlias();
    }

    /**
     * Shows the loading dialog, fetches the aliases, pre-checks the one matching the values saved
     * in SPDao, and hides the dialog when the request ends.
     */
    private void getTemplateAlias() {
        showDialog();
        ApiTask.getTemplateAlias()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateAliasBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateAliasBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // A new list, so later adapter data changes leave this master list
                            // alone, while the beans themselves stay shared.
                            aliasBeans = new ArrayList<>(listCommonBean.getData());
                            for (TemplateAliasBean datum : listCommonBean.getData()) {
                                if (datum == null) {
                                    continue;
                                }
                                // When a special type is saved, all three types must match;
                                // otherwise only the assess and building types are compared. For
                                // example, with no saved special type, a bean with the same assess
                                // and building types is checked whatever its own special type is.
                                if (!TextUtils.isEmpty(SPDao.getSpecialType())) {
                                    if (SPDao.getAssessType().equals(datum.getAssessType())
                                            && SPDao.getBuildingType().equals(datum.getBuildingType())
                                            && SPDao.getSpecialType().equals(datum.getSpecialType())) {
                                        datum.setCheck(true);
                                        commonConner.setVisibility(View.VISIBLE);
                                        // Only the first matching item is checked.
                                        break;
                                    }
                                } else {
                                    if (SPDao.getAssessType().equals(datum.getAssessType())
                                            && SPDao.getBuildingType().equals(datum.getBuildingType())) {
                                        datum.setCheck(true);
                                        commonConner.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }

                            }
                            aliasAdapter.setNewData(listCommonBean.getData());
                        } else {
                            // Null or empty data shows the error layout instead of rows;
                            // aliasBeans keeps its previous value, which is null on the first
                            // load, so searching then does nothing.
                            aliasAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // The error layout appears only on failure; the dialog is dismissed in
                        // both cases.
                        if (isError) {
                            aliasAdapter.setEmptyView(R.layout.error_view_layout);
                        }
                    }
                });
    }

    /**
     * Pass true when coming from login, so that confirming opens MainActivity instead of posting
     * an event.
     */
    public static void start(Context context, boolean fromLogin) {
        Intent intent = new Intent(context, TemplateAliasActivity.class);
        intent.putExtra("intent", fromLogin);
        context.startActivity(intent);
    }

    @OnClick({R.id.commonSearchClear, R.id.commonConner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commonSearchClear:
                // Clearing the text fires onTextChanged, which hides this icon and restores the
                // full list.
                commonSearchEdit.setText("");
                break;
            case R.id.commonConner:
                if (aliasAdapter != null) {
                    // getCheckBean searches only the rows currently shown, so if the filter hides
                    // the checked item, confirming does nothing.
                    TemplateAliasBean aliasBean = aliasAdapter.getCheckBean();
                    if (aliasBean != null) {
                        SPDao.setAssessType(aliasBean.getAssessType());
                        SPDao.setBuildingType(aliasBean.getBuildingType());
                        SPDao.setSpecialType(aliasBean.getSpecialType());
                        SPDao.setProductStr(aliasBean.getAliasName());
                        // Finishes the first CompanyListActivity found among the app's tracked
                        // activities.
                        for (android.app.Activity activity : App.getInstance().getActivities()) {
                            if (activity instanceof CompanyListActivity) {
                                activity.finish();
                                break;
                            }
                        }
                        if (fromLogin) {
                            ActivityUtils.startActivity(MainActivity.class);
                        } else {
                            EventBus.getDefault().post(new EventBean.ChangeCompany());
                        }
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each alias is shown as a text row whose check image is visible only while that bean is
     * checked.
     */
    public static class TemplateAliasAdapter extends BaseQuickAdapter<TemplateAliasBean, BaseViewHolder> {
        public TemplateAliasAdapter() {
            super(R.layout.select_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, TemplateAliasBean item) {
            helper.setVisible(R.id.selectImgItem, item.isCheck());
            helper.setText(R.id.selectTextItem, item.getAliasName());
        }

        /**
         * Returns the first checked bean in the adapter's current data, or null when the data is
         * empty or nothing is checked.
         */
        public TemplateAliasBean getCheckBean() {
            if (mData != null && mData.size() > 0) {
                for (TemplateAliasBean bean : mData) {
                    if (bean != null && bean.isCheck()) {
                        return bean;
                    }
                }
            }
            return null;
        }
    }
}
