/*
 * Shows a drop-down list of organizations below a text view and reports the one chosen.
 * Construction builds the adapter and the ListPopupWindow and immediately starts loading the list
 * from the server. When the response arrives, the popup is filled and shown, or emptied and
 * dismissed if the request failed or returned nothing. Picking an item writes its organization
 * name into the anchored text view, passes the item to the ListPopupItemClick listener and closes
 * the popup. showPopupWindow reuses the loaded items and asks the server again only while the list
 * is empty.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.MultiTypeResponse;

/**
 * 机构列表选择
 */
public class OrgListPopupUtil {

    protected Activity activity;
    protected TextView searchEdit;
    protected ListPopupWindow listPopupWindow;
    protected ListPopupItemClick itemClick;
    protected ArrayAdapter<MultiTypeResponse> listAdapter;

    /**
     * Returns a new instance on each call, so each call starts its own list request.
     */
    public static OrgListPopupUtil getInstance(Activity activity, TextView evaTypeEdit, ListPopupItemClick popupItemClick) {
        return new OrgListPopupUtil(activity, evaTypeEdit, popupItemClick);
    }


    public OrgListPopupUtil(Activity activity, TextView searchEdit, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;
        initWidget();
    }

    /**
     * findList starts before the window is configured. Its result is delivered through the
     * main-thread scheduler, so when this runs on the main thread the width, anchor and adapter
     * set below are in place before show() is called.
     */
    private void initWidget() {
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(activity);
        findList();
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter != null) {
                if (!listAdapter.isEmpty()) {
                    MultiTypeResponse _bean = listAdapter.getItem(position);
                    // A null item is ignored, leaving the text and the popup unchanged and the
                    // listener uncalled.
                    if (_bean != null) {
                        searchEdit.setText(_bean.getOrgName());
                        itemClick.clickItem(_bean);
                        listPopupWindow.dismiss();
                    }
                }
            }
        });
    }


    protected void findList() {
        ApiTask.getOrgList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<MultiTypeResponse>> _bean = null;
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.body())) {
                            _bean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<MultiTypeResponse>>() {
                            }.getType());
                        }
                    }
                    if (_bean == null) {
                        _bean = CommonBean.getServiceNull();
                    }
                    return _bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<MultiTypeResponse>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            // A failed request empties the adapter, so the next showPopupWindow
                            // call fetches again.
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<MultiTypeResponse>> bean) {
                        if (bean.getData() != null) {
                            if (bean.getData().size() > 0) {
                                // More than 5 items caps the height at 180 dp so the list scrolls;
                                // 5 or fewer wrap their content. For example, 6 items give 180 dp,
                                // while 3 items give a wrap-content height.
                                if (bean.getData().size() > 5) {
                                    listPopupWindow.setHeight(SizeUtils.dp2px(180));
                                } else {
                                    listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                                }
                                listAdapter.clear();
                                listAdapter.addAll(bean.getData());
                                listPopupWindow.show();
                                return;
                            }
                        }
                        // Null or empty data leaves the adapter empty and the popup hidden, so
                        // showPopupWindow will request again.
                        listAdapter.clear();
                        listPopupWindow.dismiss();
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }


    /**
     * Shows already loaded items without a request. Only an empty adapter triggers findList, which
     * shows the popup itself once data arrives.
     */
    public void showPopupWindow() {
        if (listAdapter != null) {
            if (!listAdapter.isEmpty()) {
                listPopupWindow.show();
                return;
            }
        }
        findList();
    }

    public interface ListPopupItemClick {
        void clickItem(MultiTypeResponse bean);
    }

}
