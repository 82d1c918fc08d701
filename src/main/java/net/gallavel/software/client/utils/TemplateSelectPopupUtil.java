/*
 * Shows a drop-down list of template aliases under a TextView, using a list the caller supplies
 * rather than a request. The constructor configures the popup and loads the first list, setDatas
 * swaps in another list, and showPopupWindow shows whatever the adapter holds without fetching.
 * Choosing an entry writes its alias name into the TextView, passes the item to the callback and
 * closes the popup. Rows use an adapter subclass that only changes the text size.
 */
package net.gallavel.software.client.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

import net.gallavel.software.client.module.model.bean.TemplateAliasBean;

public class TemplateSelectPopupUtil {

    protected Context context;
    protected ListPopupWindow listPopupWindow;
    /**
     * Held by reference and shared with the caller, so setDatas may clear the caller's list in
     * place.
     */
    protected List<TemplateAliasBean> aliasBeans;
    protected ListPopupItemClick itemClick;
    protected TemplateSelectAdapter listAdapter;
    protected TextView searchEdit;
    public TemplateSelectPopupUtil(Context context, TextView searchEdit, List<TemplateAliasBean> aliasBeans, ListPopupItemClick itemClick) {
        this.context = context;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;
        this.aliasBeans = aliasBeans;
        initWidget();
    }

    private void initWidget() {
        listAdapter = new TemplateSelectAdapter(context, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(context);

        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter != null && !listAdapter.isEmpty()) {
                TemplateAliasBean item = listAdapter.getItem(position);
                if (item != null) {
                    searchEdit.setText(item.getAliasName());
                    itemClick.clickItem(item);
                    listPopupWindow.dismiss();
                }
            }
        });

        // A null or empty list leaves the adapter empty and the height unset.
        if (aliasBeans != null && aliasBeans.size() > 0) {
            if (aliasBeans.size() > 5) {
                listPopupWindow.setHeight(SizeUtils.dp2px(180f));
            } else {
                listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            }

            listAdapter.clear();
            listAdapter.addAll(aliasBeans);
        }

    }

    public static TemplateSelectPopupUtil getInstance(Context context, TextView evaTypeEdit, List<TemplateAliasBean> aliasBeans, ListPopupItemClick popupItemClick) {
        return new TemplateSelectPopupUtil(context, evaTypeEdit, aliasBeans, popupItemClick);
    }

    /**
     * The previously supplied list, unless it is passed again, is cleared in place, so a list the
     * caller still holds is emptied too. A null or empty argument leaves the adapter empty.
     */
    public void setDatas(List<TemplateAliasBean> aliasBeanList) {
        if (aliasBeans != aliasBeanList && aliasBeans != null && aliasBeans.size() > 0) {
            aliasBeans.clear();
            aliasBeans = null;
        }
        aliasBeans = aliasBeanList;

        // The adapter is cleared in every case. The height is recomputed only for a non-empty
        // list, so an empty call keeps the previous height.
        listAdapter.clear();
        if (aliasBeans != null && aliasBeans.size() > 0) {
            // Uses the same threshold as at construction: six or more entries get a fixed 180dp
            // height, and fewer wrap their rows.
            listPopupWindow.setHeight(aliasBeans.size() > 5 ? SizeUtils.dp2px(180f) : ListPopupWindow.WRAP_CONTENT);
            listAdapter.addAll(aliasBeans);
        }
    }


    public void showPopupWindow() {
        // Shows the popup even when the adapter is empty, because nothing is fetched here.
        listPopupWindow.show();
    }

    public interface ListPopupItemClick {
        void clickItem(TemplateAliasBean item);
    }

    public static class TemplateSelectAdapter extends ArrayAdapter<TemplateAliasBean> {
        public TemplateSelectAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            TextView textView = (TextView) super.getView(position, convertView, parent);
            // px2sp converts 40 pixels to sp for the current font scale, and setTextSize(float)
            // takes sp, so the text comes out about 40 pixels on any screen. Because this runs for
            // each row, recycled views are resized too.
            textView.setTextSize(SizeUtils.px2sp(40f));
            return textView;
        }
    }
}
