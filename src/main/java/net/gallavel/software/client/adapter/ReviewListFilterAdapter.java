/*
 * Shows review filter options grouped under section headers and keeps each option's selection on
 * its ReviewListFilter object. A tap toggles that option and redraws the list, and resetChecked
 * clears every selection. The two getters turn the checked options into comma-separated codes:
 * filterType 1 options yield review types, and filterType 0 options yield review statuses. Headers
 * carry only their title and are skipped by all three.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import net.gallavel.software.client.R;

public class ReviewListFilterAdapter extends BaseSectionQuickAdapter<ReviewListFilterAdapter.ReviewListFilterSection, BaseViewHolder> {

    public ReviewListFilterAdapter(List<ReviewListFilterSection> data) {
        // The first layout is used for option rows and the second for section headers.
        super(R.layout.project_check_filter_item, R.layout.project_check_filter_title_item, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ReviewListFilterSection item) {
        helper.setText(R.id.dataEnterFilterTitleItem, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewListFilterSection item) {
        // Entries without a wrapped filter have nothing to draw and are left as they are.
        if (item == null || item.t == null) {
            return;
        }
        ReviewListFilter response = item.t;
        helper.setText(R.id.dateEnterFilterItem, response.getReviewStr());
        // A checked option gets the blue rounded background and white text, an unchecked one the
        // edit background and black text; both cases are set on every bind because rows are
        // recycled.
        if (response.isCheck()) {
            helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.blue_round_button);
            helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.project_check_edit_bg);
            helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.black));
        }
        // The flag flips on the filter object itself, so the choice survives scrolling; selections
        // are independent, and several options in one section can be checked at once.
        helper.itemView.setOnClickListener(v -> {
            response.setCheck(!response.isCheck());
            notifyDataSetChanged();
        });
    }

    /**
     * 重置筛选设置
     */
    public void resetChecked() {
        // Unchecks every option and redraws once at the end; a null or empty list returns without
        // redrawing.
        if (mData == null || mData.size() <= 0) {
            return;
        }
        for (ReviewListFilterSection datum : mData) {
            if (datum != null) {
                if (!datum.isHeader && datum.t != null) {
                    ReviewListFilter response = datum.t;
                    if (response.isCheck()) {
                        response.setCheck(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the reviewType of each checked option with filterType 1, in list order, with commas
     * and no spaces. For checked types "01" and "03" the result is "01,03", and with nothing
     * checked it is "".
     */
    public String getReviewTypeStr() {
        String reviewTypeStr = "";
        if (mData != null && mData.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ReviewListFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader && datum.t != null) {
                        ReviewListFilter response = datum.t;
                        if (response.isCheck() && response.getFilterType() == 1) {
                            if (stringBuilder.length() == 0) {
                                stringBuilder.append(response.getReviewType());
                            } else {
                                stringBuilder.append("," + response.getReviewType());
                            }
                        }
                    }
                }
            }
            reviewTypeStr = stringBuilder.toString();
        }
        return reviewTypeStr;
    }

    /**
     * Same join for reviewStatus over checked options with filterType 0; for example, checked
     * statuses "0" and "2" give "0,2".
     */
    public String getReviewStatusStr() {
        String reviewStatusStr = "";
        if (mData != null && mData.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ReviewListFilterSection datum : mData) {
                if (datum != null) {
                    if (!datum.isHeader && datum.t != null) {
                        ReviewListFilter response = datum.t;
                        if (response.isCheck() && response.getFilterType() == 0) {
                            if (stringBuilder.length() == 0) {
                                stringBuilder.append(response.getReviewStatus());
                            } else {
                                stringBuilder.append("," + response.getReviewStatus());
                            }
                        }
                    }
                }
            }
            reviewStatusStr = stringBuilder.toString();
        }
        return reviewStatusStr;
    }

    /**
     * One selectable option: filterType decides which code field applies, and reviewStr is the
     * label shown on the row.
     */
    public static class ReviewListFilter {
        /**
         * 验收状态
         */
        private String reviewStatus;
        /**
         * 显示文字
         */
        private String reviewStr;
        /**
         * 验收类型
         */
        private String reviewType;

        /**
         * 筛选条件类型。0:验收状态，1:验收类型
         */
        private int filterType;

        /**
         * 是否在被选项内
         */
        private boolean isCheck;

        public int getFilterType() {
            return filterType;
        }

        public void setFilterType(int filterType) {
            this.filterType = filterType;
        }

        public String getReviewType() {
            return reviewType;
        }

        public void setReviewType(String reviewType) {
            this.reviewType = reviewType;
        }

        public String getReviewStatus() {
            return reviewStatus;
        }

        public void setReviewStatus(String reviewStatus) {
            this.reviewStatus = reviewStatus;
        }

        public String getReviewStr() {
            return reviewStr;
        }

        public void setReviewStr(String reviewStr) {
            this.reviewStr = reviewStr;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Leaves filterType at 0, so options built this way count as status filters and contribute
         * their reviewStatus.
         */
        public ReviewListFilter(String reviewStatus, String reviewStr) {
            this.reviewStatus = reviewStatus;
            this.reviewStr = reviewStr;
        }

        /**
         * With filterType 1 the option contributes reviewType to getReviewTypeStr; reviewStatus
         * stays null.
         */
        public ReviewListFilter(int filterType, String reviewType, String reviewStr) {
            this.filterType = filterType;
            this.reviewType = reviewType;
            this.reviewStr = reviewStr;
        }
    }

    /**
     * The header constructor makes a title row drawn by convertHead, and the filter constructor
     * wraps an option in t for convert.
     */
    public static class ReviewListFilterSection extends SectionEntity<ReviewListFilter> {
        public ReviewListFilterSection(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public ReviewListFilterSection(ReviewListFilter response) {
            super(response);
        }
    }
}
