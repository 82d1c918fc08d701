/*
 * Shows a drop-down list of real sections fetched from the server, anchored under a TextView, and
 * writes the picked section's name into that view. The constructor configures the ListPopupWindow
 * and starts the fetch; a non-empty response fills the adapter and opens the popup, while an empty
 * or failed one clears and closes it. showPopupWindow reuses the cached rows and fetches again
 * only when none are held.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.RealSectionBean;

/**
 * <p/>
 * 描述: PopupWindow工具
 * <p/>
 */
public class RealSectionPopupUtil {
    protected TextView searchEdit;
    protected ListPopupWindow listPopupWindow;
    protected ArrayAdapter<RealSectionBean> listAdapter;
    protected ListPopupItemClick itemClick;
    protected Activity activity;


    /**
     * Same as the constructor; each call builds a new instance and starts a new fetch.
     */
    public static RealSectionPopupUtil getInstance(Activity activity, TextView evaTypeEdit, ListPopupItemClick popupItemClick) {
        return new RealSectionPopupUtil(activity, evaTypeEdit, popupItemClick);
    }

    public RealSectionPopupUtil(Activity activity, TextView searchEdit, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;

        initWidget();
    }

    /**
     * 初始化组件
     */
    private void initWidget() {
        // simple_list_item_1 rows show each bean's toString() text.
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(activity);

        findList();

        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);// 以哪个控件为基准，在该处以searchEdit为基准
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // On a tap the section name goes into the anchor view, the callback gets the whole bean,
        // and the popup closes.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter == null || listAdapter.isEmpty()) {
                return;
            }
            RealSectionBean bean = listAdapter.getItem(position);
            if (bean != null) {
                searchEdit.setText(bean.getRealSectionName());
                itemClick.clickItem(bean);
                listPopupWindow.dismiss();
            }
        });
    }

    /**
     * 查询片区列表
     */
    protected void findList() {

        // bindToLifecycle ties the request to the activity, so the subscription ends with it.
        ApiTask.getRealSection()
                .compose(activity.bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RealSectionBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error the list is emptied, so the next showPopupWindow fetches again.
                        if (isError) {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<RealSectionBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                           // More than five rows fixes the height at 180dp so the list scrolls; 6
                           // rows give 180dp, while 5 rows wrap to their own height.
                           if(listCommonBean.getData().size() > 5){
                               listPopupWindow.setHeight(SizeUtils.dp2px(180));
                           }else {
                               listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                           }
                            listAdapter.clear();
                            listAdapter.addAll(listCommonBean.getData());
                            listPopupWindow.show();
                        } else {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Opens at once when rows are cached; otherwise it fetches, and the popup opens only if the
     * response has rows.
     */
    public void showPopupWindow() {
        if (listAdapter != null && !listAdapter.isEmpty()) {
            listPopupWindow.show();
        } else {
            findList();
        }
    }


    public interface ListPopupItemClick {
        void clickItem(RealSectionBean bean);
    }
}
