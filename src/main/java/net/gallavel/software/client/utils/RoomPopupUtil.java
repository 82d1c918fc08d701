/*
 * Shows a drop-down of room entries supplied by the caller, anchored under a TextView, and writes
 * the picked room number into it. Nothing is fetched: the constructor loads the given list into
 * the adapter and opens the popup, so creating an instance opens it.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;

/**
 * <p/>
 * 描述: PopupWindow工具
 * <p/>
 */
public class RoomPopupUtil {
    protected TextView searchEdit;
    protected ListPopupWindow listPopupWindow;
    protected ArrayAdapter<RoomInfoBean.RoomInfo> listAdapter;
    protected ListPopupItemClick itemClick;
    protected Activity activity;
    /**
     * Must be non-null, since its size is read in initWidget.
     */
    private List<RoomInfoBean.RoomInfo> roomInfos;

    /**
     * Same as the constructor; each call opens a new popup.
     */
    public static RoomPopupUtil getInstance(Activity activity, TextView evaTypeEdit, List<RoomInfoBean.RoomInfo> list, ListPopupItemClick popupItemClick) {
        return new RoomPopupUtil(activity, evaTypeEdit, list, popupItemClick);
    }

    public RoomPopupUtil(Activity activity, TextView searchEdit, List<RoomInfoBean.RoomInfo> list, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;
        this.roomInfos = list;
        initWidget();
    }

    /**
     * 初始化组件
     */
    private void initWidget() {
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(activity);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);// 以哪个控件为基准，在该处以searchEdit为基准
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // More than five rooms fixes the height at 180dp so the list scrolls; five or fewer wrap,
        // so 3 rooms give a three-row popup.
        if (roomInfos.size() > 5) {
            listPopupWindow.setHeight(SizeUtils.dp2px(180));
        } else {
            listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        listAdapter.clear();
        listAdapter.addAll(roomInfos);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter == null || listAdapter.isEmpty()) {
                return;
            }
            RoomInfoBean.RoomInfo bean = listAdapter.getItem(position);
            if (bean != null) {
                // The text view gets the room number while the callback receives the whole
                // RoomInfo.
                searchEdit.setText(bean.getRoomNo());
                itemClick.clickItem(bean);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }


    public interface ListPopupItemClick {
        void clickItem(RoomInfoBean.RoomInfo bean);
    }
}
