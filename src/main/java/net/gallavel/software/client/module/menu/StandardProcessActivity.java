/*
 * Shows a read-only list of standard process entries that are fetched once when the screen is
 * built. initWidget sets up the toolbar and title and then calls initParams. initParams attaches
 * the adapter to commonList and issues the request. The response body is parsed on an io thread
 * into a CommonBean holding MultiTypeResponse items and delivered on the main thread, where it
 * either fills the adapter or shows an empty view. getStandardProcess fetches a second list and
 * matches it by state code against entries built from a MultiTypeResponse list passed in.
 */
package net.gallavel.software.client.module.menu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.StandardProcessAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.MultiTypeResponse;
import net.gallavel.software.client.module.model.bean.StandardProcessBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;

public class StandardProcessActivity extends Activity {

    /**
     * Created in initParams. Both request callbacks use it on the main thread.
     */
    private StandardProcessAdapter standardProcessAdapter;

    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;
    @BindView(R.id.commonRefresh)
    SmartRefreshLayout commonRefresh;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The toolbar's navigation icon closes the screen.
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText("标准动作");
        initParams();
    }

    private void initParams() {
        // The shared list layout has a refresh container, but this list loads once and has no
        // refresh handler, so pull gestures are turned off.
        commonRefresh.setEnabled(false);
        standardProcessAdapter = new StandardProcessAdapter();
        // The adapter is attached to commonList before the request is issued, so it is already
        // bound when either callback sets an empty view.
        standardProcessAdapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.setAdapter(standardProcessAdapter);
        // Parsing runs on an io thread. The later observeOn moves delivery to the main thread, so
        // the adapter is only touched there.
        ApiTask.findStandardProcess()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map((Function<com.lzy.okgo.model.Response<String>, CommonBean<List<MultiTypeResponse>>>) stringResponse -> {
                    // Stays null for a null response or an empty body. The fallback below makes
                    // sure map never emits null, which RxJava 2 rejects with a
                    // NullPointerException.
                    CommonBean<List<MultiTypeResponse>> listCommonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // The TypeToken carries the list's element type, which a plain Class
                            // argument cannot carry because of generic erasure.
                            listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<MultiTypeResponse>>() {
                            }.getType());
                        }
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<List<MultiTypeResponse>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Success needs no action here, because the list state is set in doOnNext.
                        if (isError) {
                            ToastUtils.showShort("获取失败");
                            standardProcessAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<MultiTypeResponse>> listCommonBean) {
                        // Null data and a list of size 0 both lead to the empty view. The
                        // getServiceNull fallback lands here as well when its data is null or
                        // empty.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            standardProcessAdapter.setNewData(listCommonBean.getData());
                        } else {
                            standardProcessAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                });
    }

    /**
     * Requests a second list and lines it up with typeResponses by state code. Each non-null entry
     * of typeResponses becomes a StandardProcessBean built from the current project and section
     * ids, an empty string, and the entry's value and key.
     */
    private void getStandardProcess(List<MultiTypeResponse> typeResponses) {
        ApiTask.getStandardProcessImage()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map((Function<com.lzy.okgo.model.Response<String>, CommonBean<List<StandardProcessBean>>>) stringResponse -> {
                    CommonBean<List<StandardProcessBean>> listCommonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<StandardProcessBean>>() {
                            }.getType());
                        }
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<List<StandardProcessBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            // On error, only the placeholder entries are built, one per non-null
                            // element of typeResponses.
                            List<StandardProcessBean> processBeans = new ArrayList<>();
                            for (MultiTypeResponse datum : typeResponses) {
                                if (datum != null) {
                                    processBeans.add(new StandardProcessBean(SPDao.getProjectId(), SPDao.getSectionId(), "", datum.getEnumValue(), datum.getEnumKey()));
                                }
                            }
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<StandardProcessBean>> listCommonBean) {
                        // With server data present, placeholders are built first, and then each
                        // slot is swapped for a server item with the same state code, which is
                        // first given the placeholder's process description. Example: placeholders
                        // with codes [a, b] and server items [b'] leave slot 0 unchanged and put
                        // b' into slot 1, carrying b's description.
                        List<StandardProcessBean> processBeans = new ArrayList<>();
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            for (MultiTypeResponse datum : typeResponses) {
                                if (datum != null) {
                                    processBeans.add(new StandardProcessBean(SPDao.getProjectId(), SPDao.getSectionId(), "", datum.getEnumValue(), datum.getEnumKey()));
                                }
                            }
                            for (int i = 0; i < processBeans.size(); i++) {
                                StandardProcessBean respons = processBeans.get(i);
                                // When several server items share a state code, each one
                                // overwrites the slot in turn, so the last match in server order
                                // wins.
                                for (StandardProcessBean datum : listCommonBean.getData()) {
                                    if (datum != null && respons.getStateCode().equals(datum.getStateCode())) {
                                        datum.setProcessDesc(respons.getProcessDesc());
                                        processBeans.set(i, datum);
                                    }
                                }
                            }
                        } else {
                            // Null or empty server data yields only the placeholders.
                            for (MultiTypeResponse datum : typeResponses) {
                                if (datum != null) {
                                    processBeans.add(new StandardProcessBean(SPDao.getProjectId(), SPDao.getSectionId(), "", datum.getEnumValue(), datum.getEnumKey()));
                                }
                            }
                        }
                    }
                });
    }

}
