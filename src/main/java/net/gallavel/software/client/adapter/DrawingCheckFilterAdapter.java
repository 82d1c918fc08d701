/*
 * Shows filter chips for point types, grouped under section headers. Header rows bind only their
 * title, and item rows draw a blue filled chip when their bean is checked and a plain chip
 * otherwise. A click clears every other checked bean in mData, toggles the clicked one and redraws
 * all rows, so each click leaves at most one chip checked. resetChecked clears the selection, and
 * getDotType reports the checked types as a comma-separated string.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import net.gallavel.software.client.R;

/**
 * 检测结果导入的筛选结果列表的RecyclerView的适配器
 */

public class DrawingCheckFilterAdapter extends BaseSectionQuickAdapter<DrawingCheckFilterAdapter.DrawingCheckFilterSection, BaseViewHolder> {


    public DrawingCheckFilterAdapter(List<DrawingCheckFilterSection> data) {
        // Item rows use project_check_filter_item and header rows use
        // project_check_filter_title_item. The base section adapter picks between them by each
        // section's isHeader flag.
        super(R.layout.project_check_filter_item, R.layout.project_check_filter_title_item, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DrawingCheckFilterSection item) {
        helper.setText(R.id.dataEnterFilterTitleItem, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrawingCheckFilterSection item) {
        // A row without a bean is left unbound, so its recycled view keeps its old text, colours
        // and click listener.
        if (item != null && item.t != null) {
            final DotFilterBean response = item.t;
            helper.setText(R.id.dateEnterFilterItem, response.getDotTypeName());
            // Both background and text colour are set in each branch because a recycled view may
            // still show the opposite state.
            if (response.isCheck()) {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.blue_round_button);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R
                        .color.white));
            } else {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable
                        .project_check_edit_bg);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor
                        (mContext, R.color.black));
            }
            helper.itemView.setOnClickListener(v -> {
                for (DrawingCheckFilterSection child : mData) {
                    if (child != null && !child.isHeader && child.t != null) {
                        final DotFilterBean childBean = child.t;
                        // Beans are compared by reference, so only the clicked bean keeps its
                        // state even if another bean has equal fields.
                        if (childBean != response) {
                            if (childBean.isCheck()) {
                                //如果其他项当前是选中的，取消选中
                                childBean.setCheck(false);
                            }
                        }
                    }
                }
                // Toggling instead of setting means a second click on the selected chip clears it,
                // leaving no type selected.
                response.setCheck(!response.isCheck());
                notifyDataSetChanged();
            });
        }
    }


    /**
     * 重置选中的状态
     */
    public void resetChecked() {
        // When the list is null or empty, nothing is cleared and no redraw is requested.
        if (mData != null && mData.size() > 0) {
            for (DrawingCheckFilterSection child : mData) {
                if (child != null && !child.isHeader && child.t != null) {
                    final DotFilterBean childBean = child.t;
                    if (childBean.isCheck()) {
                        childBean.setCheck(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的点类型，以逗号分隔
     */
    public String getDotType() {
        // Returns "" when there is no data or nothing is checked. Checked types are joined in list
        // order, so checked types "A" and "C" give "A,C".
        String result = "";
        if (mData != null && mData.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (DrawingCheckFilterSection child : mData) {
                if (child != null && !child.isHeader && child.t != null) {
                    final DotFilterBean childBean = child.t;
                    if (childBean.isCheck()) {
                        if (builder.length() == 0) {
                            builder.append(childBean.getDotType());
                        } else {
                            builder.append("," + childBean.getDotType());
                        }
                    }
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * 用于描述筛选电气种类的实体类
     */
    public static class DrawingCheckFilterSection extends SectionEntity<DotFilterBean> {

        /**
         * Builds a header row. Its t stays null, so the item-row checks in this adapter skip it
         * through both isHeader and the null test.
         */
        public DrawingCheckFilterSection(boolean isHeader, String header) {
            super(isHeader, header);
        }

        /**
         * Wraps one point-type bean as a selectable item row.
         */
        public DrawingCheckFilterSection(DotFilterBean t) {
            super(t);
        }
    }

    /**
     * 用于描述点类型的Bean实体
     */
    public static class DotFilterBean {
        /**
         * 是否被选中
         */
        private boolean isCheck;

        /**
         * 点的类型
         */
        private String dotType;

        /**
         * 点的类型名字
         */
        private String dotTypeName;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getDotType() {
            return dotType;
        }

        public void setDotType(String dotType) {
            this.dotType = dotType;
        }

        public String getDotTypeName() {
            return dotTypeName;
        }

        public void setDotTypeName(String dotTypeName) {
            this.dotTypeName = dotTypeName;
        }

        /**
         * isCheck starts false, so every new bean begins unselected.
         */
        public DotFilterBean(String dotType, String dotTypeName) {
            this.dotType = dotType;
            this.dotTypeName = dotTypeName;
        }
    }
}
