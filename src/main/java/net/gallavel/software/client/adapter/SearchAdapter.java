/*
 * Binds dictionary search results as a sectioned list. Headers show a title, and each item shows a
 * look count on its own background plus one text field. Which field is shown depends on
 * searchType, which setNewData stores along with the data.
 */
package net.gallavel.software.client.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.DictionaryBean;
import net.gallavel.software.client.module.model.bean.SearchDictionarySection;

public class SearchAdapter extends BaseSectionQuickAdapter<SearchDictionarySection, BaseViewHolder> {
    /**
     * 0 shows the problem description, 1 the improvement suggestion and 2 the standard. Any other
     * value sets no text on the suggestion view.
     */
    private int searchType;

    public SearchAdapter(int layoutResId, int sectionHeadResId, @Nullable List<SearchDictionarySection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SearchDictionarySection item) {
        helper.setText(R.id.single_text, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchDictionarySection section) {
        DictionaryBean item = section.t;
        if (item != null) {
            helper.setText(R.id.suggestion_left_num, item.getLookCount() + "");
            helper.setBackgroundRes(R.id.suggestion_left_num, item.getBackGroundRes());

            switch (searchType) {
                case 0:
                    helper.setText(R.id.suggestion_text, item.getProblemDesc());
                    break;
                case 1:
                    helper.setText(R.id.suggestion_text, item.getImproveSuggestion());
                    break;
                case 2:
                    helper.setText(R.id.suggestion_text, item.getStandard());
                    break;
            }
        }
    }

    public void setNewData(int searchType, @Nullable List<SearchDictionarySection> data) {
        super.setNewData(data);
        // The type is stored after super.setNewData has asked for a redraw. RecyclerView binds
        // rows on its next layout pass, not inside that call, so rows still read the new type.
        this.searchType = searchType;
    }

    public void clearData() {
        // Clears the list in place and redraws only when rows exist, so a null or empty list is
        // left untouched.
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
