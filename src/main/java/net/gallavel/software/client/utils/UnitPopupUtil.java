/*
 * Shows a drop-down list of building units under a TextView, built from a list the caller supplies
 * and shown as soon as the object is constructed. Choosing an entry writes its unit number into
 * the TextView, passes the unit to the callback and closes the popup. The class offers no method
 * to show the popup again or change its items.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.BuildInfoBean;

public class UnitPopupUtil {

    protected TextView searchEdit;
    protected Activity activity;
    protected ListPopupItemClick itemClick;
    protected ListPopupWindow listPopupWindow;
    protected ArrayAdapter<BuildInfoBean.UnitInfo> listAdapter;
    private List<BuildInfoBean.UnitInfo> unitInfos;
    public UnitPopupUtil(Activity activity, TextView searchEdit, List<BuildInfoBean.UnitInfo> unitInfos, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;
        this.unitInfos = unitInfos;
        initWidget();
    }

    private void initWidget() {
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(activity);

        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // A null list throws here. More than five units cap the height at 180dp, while five or
        // fewer, or none, wrap their rows.
        if (unitInfos.size() > 5) {
            listPopupWindow.setHeight(SizeUtils.dp2px(180f));
        } else {
            listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        }

        listAdapter.clear();
        listAdapter.addAll(unitInfos);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter != null && !listAdapter.isEmpty()) {
                BuildInfoBean.UnitInfo item = listAdapter.getItem(position);
                if (item != null) {
                    searchEdit.setText(item.getUnitNo());
                    itemClick.clickItem(item);
                    listPopupWindow.dismiss();
                }
            }
        });

        // The popup is shown only after the adapter and click handler are set, so its first render
        // already lists every unit and responds to clicks.
        listPopupWindow.show();
    }

    public static UnitPopupUtil getInstance(Activity activity, TextView evaTypeEdit, List<BuildInfoBean.UnitInfo> unitInfos, ListPopupItemClick popupItemClick) {
        return new UnitPopupUtil(activity, evaTypeEdit, unitInfos, popupItemClick);
    }

    public interface ListPopupItemClick {
        void clickItem(BuildInfoBean.UnitInfo item);
    }
}
