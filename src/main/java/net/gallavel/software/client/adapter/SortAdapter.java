/*
 * Offers six fixed sort labels in one list with a single red-highlighted selection, starting with
 * nothing selected. getSelectPosition returns the selected label, and getSelectValue maps a label
 * to a SortBean field and direction. Callers therefore read the label first and then convert it.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.QueryImageBean;

/**
 * @description:       图片排序适配器
 */
public class SortAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means nothing is selected, and getSelectPosition then returns null.
     */
    private int selectPosition = -1;

    public SortAdapter() {
        super(R.layout.sort_item, getAdapterList());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.sortText, item);

        // The selected row is red with its mark shown, and the else branch resets both for reused
        // views.
        if (selectPosition == helper.getLayoutPosition()) {
            helper.setTextColor(R.id.sortText, ContextCompat.getColor(mContext, R.color.red));
            helper.setGone(R.id.sortSelect, true);
        } else {
            helper.setTextColor(R.id.sortText, ContextCompat.getColor(mContext, R.color.textBlack));
            helper.setGone(R.id.sortSelect, false);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Static, so it can supply the data to the super constructor before the instance exists.
     */
    private static List<String> getAdapterList() {
        List<String> dataList = new ArrayList<>();
        dataList.add("轻微到严重");
        dataList.add("严重到轻微");
        dataList.add("个别到普遍");
        dataList.add("普遍到个别");
        dataList.add("未完成到已完成");
        dataList.add("已完成到未完成");
        return dataList;
    }

    public String getSelectPosition() {
        if (mData.size() > 0) {
            for (String str : mData) {
                // indexOf finds the first equal string, which gives the right index only because
                // the six labels are all distinct.
                if (selectPosition == mData.indexOf(str)) {
                    return str;
                }
            }
        }
        return null;
    }

    public QueryImageBean.SortBean getSelectValue(String selectValue) {
        QueryImageBean.SortBean sort = null;
        // The first four labels sort on "nature" and the two completion labels sort on
        // "seriousFlag", each ascending or descending. Any other label returns null.
        if (selectValue.equals("轻微到严重") || selectValue.equals("个别到普遍")) {
            sort = new QueryImageBean.SortBean("nature", "ASC");
        } else if (selectValue.equals("严重到轻微") || selectValue.equals("普遍到个别")) {
            sort = new QueryImageBean.SortBean("nature", "DESC");
        } else if (selectValue.equals("未完成到已完成")) {
            sort = new QueryImageBean.SortBean("seriousFlag", "ASC");
        } else if (selectValue.equals("已完成到未完成")) {
            sort = new QueryImageBean.SortBean("seriousFlag", "DESC");
        }
        return sort;
    }
}
