/*
 * Fetches extract results for the current project id and turns them into grouped list items for
 * the presenter. startExtractTask calls ApiTask, parses the body off the main thread and passes
 * each parsed bean to operateResponse. operateResponse groups the records by sampling type and
 * reports exactly one of getAdapterList, emptyData or errorData on the main thread. Both chains
 * are tied to the view's lifecycle through callback.bindToLife.
 */
package net.gallavel.software.client.module.extract;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.adapter.ExtractResultAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.ExtractResultResponse;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;

public class ExtractResultModel {

    /**
     * Implemented by the presenter. bindToLife, inherited from BaseModelCallback, lets the model
     * end its streams with the view's lifecycle.
     */
    interface Callback extends BaseContract.BaseModelCallback {
        void getAdapterList(List<MultiItemEntity> itemEntities);

        void emptyData();

        void errorData();
    }

    /**
     * Set once in the constructor and used for every result callback and for the lifecycle
     * binding.
     */
    private Callback callback;

    public ExtractResultModel(Callback callback) {
        this.callback = callback;
    }

    public void startExtractTask(String isTemp) {
        ApiTask.getExtractResult(SPDao.getProjectId(), isTemp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<ExtractResultResponse> bean = null;
                    // An empty body is not parsed. Both an empty body and a failed parse fall back
                    // to CommonBean.getServiceNull, so the observer still receives a bean instead
                    // of null.
                    if (!TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, ExtractResultResponse.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(callback.bindToLife())
                .subscribe(new DefaultObserver<CommonBean<ExtractResultResponse>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // A network or parse failure reports errorData here. A normal completion
                        // reports nothing, because operateResponse sends the result.
                        if (isError) {
                            callback.errorData();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<ExtractResultResponse> responseCommonBean) {
                        // Grouping runs as its own stream, so the result is reported only after
                        // that second stream finishes.
                        operateResponse(responseCommonBean);
                    }
                });
    }

    /**
     * Builds one title item per distinct non-empty sampling type, each holding one sub-item per
     * matching record's resultChar. For example, records (A,x), (B,y), (A,z) give title A with x
     * and z, and title B with y. Titles follow HashMap key order, which may differ from the order
     * of the response.
     */
    private void operateResponse(CommonBean<ExtractResultResponse> responseCommonBean) {

        Observable.just(responseCommonBean).map(commonBean -> {
            List<MultiItemEntity> data;
            // Only code "1" counts as success. Any other code, a null data object, or an empty or
            // null list ends at the empty list below and is reported as emptyData.
            if ("1".equals(commonBean.getCode())) {
                ExtractResultResponse resultResponse = commonBean.getData();
                if (resultResponse != null) {
                    List<ExtractResultResponse.BBean> bBeans = resultResponse.getB();
                    if (bBeans != null && !bBeans.isEmpty()) {
                        // Only the keys are used, as a set of distinct sampling types. Records
                        // whose type is empty are never grouped and so never shown.
                        Map<String, String> extraTitleList = new HashMap<>();
                        for (ExtractResultResponse.BBean bBean : bBeans) {
                            if (!TextUtils.isEmpty(bBean.getSamplingType())) {
                                extraTitleList.put(bBean.getSamplingType(), "");
                            }
                        }
                        if (extraTitleList.size() > 0) {
                            data = new ArrayList<>();
                            for (String typeStr : extraTitleList.keySet()) {
                                ExtractResultAdapter.ExtractTitleItem extractTitleItem = new ExtractResultAdapter.ExtractTitleItem(typeStr);

                                List<ExtractResultAdapter.ExtractSubTitleItem> extractSubTitleItemList = new ArrayList<>();
                                for (ExtractResultResponse.BBean bBean : bBeans) {
                                    // Every record is scanned once per distinct type, so the cost
                                    // grows with the number of records times the number of types.
                                    if (!TextUtils.isEmpty(bBean.getSamplingType()) && typeStr.equals(bBean.getSamplingType())) {
                                        extractSubTitleItemList.add(new ExtractResultAdapter.ExtractSubTitleItem(bBean.getResultChar()));
                                    }
                                }
                                extractTitleItem.setSubItems(extractSubTitleItemList);
                                data.add(extractTitleItem);
                            }
                            return data;
                        }
                    }
                }
            }
            // An empty result here becomes emptyData in the subscriber.
            return new ArrayList<MultiItemEntity>();
        }).compose(callback.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemEntities -> {
                    if (!itemEntities.isEmpty()) {
                        callback.getAdapterList(itemEntities);
                    } else {
                        callback.emptyData();
                    }
                }, throwable -> {
                    // Any exception thrown while building the list is reported as errorData, so a
                    // failure never shows the empty layout.
                    throwable.printStackTrace();
                    callback.errorData();
                });
    }
}
