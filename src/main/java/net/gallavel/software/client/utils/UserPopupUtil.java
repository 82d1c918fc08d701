/*
 * Shows a drop-down list of organisation members under a TextView. The constructor shows a list
 * the caller supplies when it is non-empty. Otherwise it requests the members of the stored
 * organisation and shows the reply. A click only passes the popup and the member to the callback,
 * so any text update or dismissal is left to the callback. showPopupWindow can re-anchor the same
 * popup under another TextView, and it fetches again when the adapter is empty.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.operate.SPDao;

public class UserPopupUtil {

    protected TextView searchEdit;
    protected Activity activity;
    /**
     * Read only at construction. Members that are fetched later live in the adapter, not here.
     */
    protected List<UserBean> userBeans;
    protected ListPopupItemClick itemClick;
    protected ListPopupWindow listPopupWindow;
    protected ArrayAdapter<UserBean> listAdapter;
    public UserPopupUtil(Activity activity, TextView searchEdit, List<UserBean> userBeans, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.userBeans = userBeans;
        this.itemClick = itemClick;
        initWidget();
    }

    private void initWidget() {
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(activity);

        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter != null && !listAdapter.isEmpty()) {
                UserBean item = listAdapter.getItem(position);
                if (item != null) {
                    // Unlike the other popups in this package, the TextView is not written here,
                    // and the popup stays open unless the callback dismisses it.
                    itemClick.clickItem(listPopupWindow, item);
                }
            }
        });

        // A supplied list skips the request entirely. A null or empty list falls through to
        // findList.
        if (userBeans != null && userBeans.size() > 0) {
            if (userBeans.size() > 5) {
                listPopupWindow.setHeight(SizeUtils.dp2px(180f));
            } else {
                listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            }

            listAdapter.clear();
            listAdapter.addAll(userBeans);
            listPopupWindow.show();
        } else {
            findList();
        }
    }

    protected void findList() {
        // The organisation id is read from SPDao each time a request is made.
        ApiTask.findOrgMember(SPDao.getOrgId())
                .compose(activity.bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<UserBean>>>() {
                    @Override
                    public void doOnNext(CommonBean<List<UserBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // Six or more members get a fixed 180dp height so the list scrolls,
                            // and fewer wrap their rows.
                            if (listCommonBean.getData().size() > 5) {
                                listPopupWindow.setHeight(SizeUtils.dp2px(180f));
                            } else {
                                listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                            }

                            listAdapter.clear();
                            listAdapter.addAll(listCommonBean.getData());
                            listPopupWindow.show();
                        } else {
                            // An empty reply clears the adapter, so the next showPopupWindow sends
                            // the request again.
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // When isError is true, the list is cleared and hidden, which also makes
                        // the next showPopupWindow request again.
                        if (isError) {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }
                });
    }

    public static UserPopupUtil getInstance(Activity activity, TextView evaTypeEdit, List<UserBean> userBeans, ListPopupItemClick userPopupItemListener) {
        return new UserPopupUtil(activity, evaTypeEdit, userBeans, userPopupItemListener);
    }

    public void showPopupWindow(TextView searchEdit) {
        // Re-anchoring lets one instance serve several fields. Clicks still go to the same
        // callback, which receives the popup but not the field it was opened from.
        this.searchEdit = searchEdit;

        listPopupWindow.setAnchorView(this.searchEdit);

        // An empty adapter, whether never filled or cleared by an empty or failed reply, is
        // refilled by a request instead of showing an empty popup.
        if (listAdapter == null || listAdapter.isEmpty()) {
            findList();
        } else {
            listPopupWindow.show();
        }
    }

    public interface ListPopupItemClick {
        void clickItem(ListPopupWindow listPopupWindow, UserBean item);
    }
}
