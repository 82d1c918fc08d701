/*
 * Shows a sectioned list of reviewer users. Header rows carry only a title, and item rows show a
 * name and a check mark. Tapping an item toggles it on its own in multi-check mode. In
 * single-check mode it first clears every other item's check, then checks the tapped one. Either
 * way the whole list redraws and the tapped user's id goes to the listener. The check state lives
 * on the beans themselves, so it survives rebinding.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ReviewUserBean;

/**
 * @description:       review submit user data adapter
 */
public class ReviewUserAdapter extends BaseSectionQuickAdapter<ReviewUserAdapter.ReviewUserSection, BaseViewHolder> {
    private boolean isSingleCheck;
    private CheckUserListener checkUserListener;

    public ReviewUserAdapter(boolean isSingleCheck, CheckUserListener checkUserListener) {
        // The list starts with null data, and rows are supplied later through the base class
        // setters. The first layout id is for item rows and the second for header rows.
        super(R.layout.select_text_item, R.layout.testing_zone_item, null);
        this.isSingleCheck = isSingleCheck;
        this.checkUserListener = checkUserListener;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ReviewUserSection item) {
        helper.setText(R.id.testingZoneItemName, item.header);
        // The header layout's icon is hidden because these headers carry only text.
        helper.setGone(R.id.testingZoneItemIcon, false);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewUserSection item) {
        ReviewUserBean review = item.t;
        if (review != null) {
            helper.setVisible(R.id.selectImgItem, review.isCheck());
            helper.setText(R.id.selectTextItem, review.getCname());
            helper.itemView.setOnClickListener(v -> {
                if (isSingleCheck) {
                    // In single-check mode, tapping the already checked item just unchecks it and
                    // leaves nothing checked.
                    if (review.isCheck()) {
                        review.setCheck(false);
                    } else {
                        // Header sections hold no bean, so only item rows are cleared. For
                        // example, with A checked, tapping B clears A and then checks B.
                        for (ReviewUserSection reviewUserSection : mData) {
                            if (!reviewUserSection.isHeader) {
                                ReviewUserBean reviewUser = reviewUserSection.t;
                                if (reviewUser != null) {
                                    reviewUser.setCheck(false);
                                }
                            }
                        }
                        review.setCheck(true);
                    }
                    notifyDataSetChanged();
                } else {
                    review.setCheck(!review.isCheck());
                    notifyDataSetChanged();
                }
                if (checkUserListener != null) {
                    // The listener gets the id on both check and uncheck, so it must read isCheck
                    // on the bean if it needs the new state.
                    checkUserListener.checkItem(review.getId());
                }
            });
        }
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        // Setting an empty view also drops any loaded rows, so the adapter holds no data
        // afterwards.
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Wraps either a header title or one ReviewUserBean, and the constructor used decides which.
     */
    public static class ReviewUserSection extends SectionEntity<ReviewUserBean> {
        public ReviewUserSection(ReviewUserBean reviewUserBean) {
            super(reviewUserBean);
        }

        public ReviewUserSection(boolean isHeader, String header) {
            super(isHeader, header);
        }
    }

    /**
     * 选中人员监听
     */
    public interface CheckUserListener {
        void checkItem(String id);
    }
}
