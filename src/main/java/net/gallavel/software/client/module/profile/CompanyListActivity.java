/*
 * Shows the server's company list, filters it locally as the user types, and stores the company
 * the user picks. initBefore reads the "intent" extra into fromLogin before initWidget builds the
 * list and starts the first fetch through searchCompany. The first non-empty response is cached in
 * rankingBeans, and searchListByStr filters that cache on every text change or search-button tap;
 * with no cache it fetches again instead. Picking a row writes the company to SPDao, clears four
 * other stored strings, and closes the screen. It then either opens MainActivity, when launched
 * from login, or posts a ChangeCompany event.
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

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.model.bean.CompanyRankingBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.greenrobot.eventbus.EventBus;

public class CompanyListActivity extends Activity {

    @BindView(R.id.companyBar)
    Toolbar companyBar;
    @BindView(R.id.companySearchIcon)
    ImageView companySearchIcon;
    @BindView(R.id.companySearchEdit)
    EditText companySearchEdit;
    @BindView(R.id.companySearchClear)
    ImageView companySearchClear;
    @BindView(R.id.companySearchLayout)
    RelativeLayout companySearchLayout;
    @BindView(R.id.companySearchBt)
    TextView companySearchBt;
    @BindView(R.id.companySearchRv)
    RecyclerView companySearchRv;
    private CompanyAdapter companyAdapter;
    /**
     * Full list from the first non-empty response. Only filtered copies go to the adapter and this
     * list is never narrowed, so an empty query always restores every company.
     */
    private List<CompanyRankingBean> rankingBeans;
    /**
     * True only when the two-argument start(Context, boolean) passed true.
     */
    private boolean fromLogin = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_company;
    }


    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null){
            // getBooleanExtra falls back to false, so start(Activity, int), which puts no extra,
            // gives fromLogin false.
            fromLogin = getIntent().getBooleanExtra("intent" ,false) ;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        companyBar.setNavigationOnClickListener(v -> finish());
        companyAdapter = new CompanyAdapter();
        // setEmptyView(int) later inflates its layout against this RecyclerView, so the adapter is
        // bound to it before any empty view is set.
        companyAdapter.bindToRecyclerView(companySearchRv);
        companySearchRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        companySearchRv.setAdapter(companyAdapter);
        /*选择点击*/
        companyAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards getItem against a click arriving while the adapter holds no data, for example
            // while the empty view is showing.
            if (companyAdapter.getData().size() > 0) {
                CompanyRankingBean company = companyAdapter.getItem(position);
                if (company != null) {

                    // The new company is stored before finish and before MainActivity starts or
                    // the event is posted, so whatever reacts reads the new values.
                    SPDao.setCompanyName(company.getCompanyName());
                    SPDao.setCompanyId(company.getCompanyId());
                    // The special, building, assess and product strings are reset to "" whenever
                    // the company changes.
                    SPDao.setSpecialType("");
                    SPDao.setBuildingType("");
                    SPDao.setAssessType("");
                    SPDao.setProductStr("");
                    // Redraws the rows so the check image follows the newly stored id, which
                    // convert compares against.
                    companyAdapter.notifyDataSetChanged();
                    finish();
                    // When launched from login, MainActivity is started; otherwise a ChangeCompany
                    // event is posted for EventBus subscribers.
                    if (fromLogin){
                        ActivityUtils.startActivity(MainActivity.class);
                    }else {
                        EventBus.getDefault().post(new EventBean.ChangeCompany());
                    }

                }
            }
        });

        companySearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                companySearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                // Filtering runs on every keystroke, so the search button only repeats the same
                // filter.
                searchListByStr(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchCompany();
    }


    /**
     * Case-sensitive substring filter over rankingBeans. With names "Alpha Ltd" and "Beta Ltd",
     * "Ltd" keeps both, "Alp" keeps one, and "alp" keeps none.
     */
    private void searchListByStr(String str) {
        if (rankingBeans != null && rankingBeans.size()>0){
            List<CompanyRankingBean> searchList = new ArrayList<>();

            // An empty query copies the whole cache back into the list.
            if (!TextUtils.isEmpty(str)){
                for (CompanyRankingBean datum : rankingBeans) {
                    // Null entries and entries with an empty name never match.
                    if (datum != null && !TextUtils.isEmpty(datum.getCompanyName())) {
                        if (datum.getCompanyName().contains(str)) {
                            searchList.add(datum);
                        }

                    }
                }
            }else {
                searchList.addAll(rankingBeans);
            }


            // With no match, the adapter data is set to null and the error layout is shown.
            // Tapping it clears the field, which fires onTextChanged with "" and restores the full
            // list.
            if (searchList.size() > 0) {
                companyAdapter.setNewData(searchList);
            } else {
                searchList.addAll(rankingBeans);
                companyAdapter.setNewData(null);
                companyAdapter.setEmptyView(R.layout.error_view_layout);
                companyAdapter.getEmptyView().setOnClickListener(v -> companySearchEdit.setText(""));
            }

        }else {
            // Until a non-empty response has been cached, each query starts a new fetch instead of
            // filtering.
            searchCompany();
        }
    }


    /**
     * One select_text_item row per company, showing its name and a check image.
     */
    private static class CompanyAdapter extends BaseQuickAdapter<CompanyRankingBean, BaseViewHolder> {


        public CompanyAdapter() {
            super(R.layout.select_text_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CompanyRankingBean item) {
            helper.setText(R.id.selectTextItem, item.getCompanyName());
            // The check image shows only on the row whose id equals the stored SPDao company id.
            helper.setVisible(R.id.selectImgItem, SPDao.getCompanyId().equals(item.getCompanyId()));
        }

        /**
         * Filters the adapter's current rows in mData, not rankingBeans, so an already narrowed
         * list narrows further. On no match the current rows are kept.
         */
        public void setSearchList(String searchText) {
            List<CompanyRankingBean> searchList = new ArrayList<>();
            for (CompanyRankingBean datum : mData) {
                if (datum != null && !TextUtils.isEmpty(datum.getCompanyName())) {
                    if (datum.getCompanyName().contains(searchText)) {
                        searchList.add(datum);
                    }

                }
            }

            if (searchList.size() > 0) {
                setNewData(searchList);
            } else {
                setEmptyView(R.layout.error_view_layout);
            }
        }

    }

    /**
     * Shows the loading dialog and fetches the list. bindToLifecycle ties the request to the
     * activity's lifecycle.
     */
    private void searchCompany() {
        showDialog();

        ApiTask.getCompanyList()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<CompanyRankingBean>>>()

                {

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<CompanyRankingBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // The cache is filled only once and as a separate copy. Later
                            // refetches refresh the adapter but not the cache, and changing the
                            // adapter's data leaves the cache intact.
                            if (rankingBeans == null){
                                rankingBeans = new ArrayList<>();
                                rankingBeans.addAll(listCommonBean.getData());
                            }
                            companyAdapter.setNewData(listCommonBean.getData());
                        } else {
                            // An empty or null list shows the error layout, and tapping it retries
                            // the fetch.
                            companyAdapter.setEmptyView(R.layout.error_view_layout);
                            companyAdapter.getEmptyView().setOnClickListener(v -> searchCompany());
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // The dialog is dismissed on both success and error. On error the same
                        // tap-to-retry error layout is shown.
                        dismissDialog();
                        if (isError) {
                            companyAdapter.setEmptyView(R.layout.error_view_layout);
                            companyAdapter.getEmptyView().setOnClickListener(v -> searchCompany());
                        }

                    }
                });


    }

    @OnClick({R.id.companySearchBt, R.id.companySearchClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.companySearchBt:
                searchListByStr(companySearchEdit.getText().toString());

                break;
            case R.id.companySearchClear:
                // Setting "" fires onTextChanged, which hides the clear icon and restores the full
                // list.
                companySearchEdit.setText("");
                break;
            default:
                break;
        }
    }


    /**
     * Puts no extra, so a selection on this path posts ChangeCompany rather than starting
     * MainActivity.
     */
    public static void start(Activity activity, int code) {
        Intent intent = new Intent(activity, CompanyListActivity.class);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Passing true makes a selection start MainActivity instead of posting the event.
     */
    public static void start(Context context,boolean intent) {
        Intent i = new Intent(context, CompanyListActivity.class);
        i.putExtra("intent",intent);
        context.startActivity(i);
    }
}
