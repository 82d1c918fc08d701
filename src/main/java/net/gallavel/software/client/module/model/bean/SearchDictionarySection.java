/*
 * Adapts DictionaryBean to the SectionEntity of BaseRecyclerViewAdapterHelper so one list can mix
 * header rows and item rows. The first constructor makes a header row carrying only its header
 * text, and the second wraps one DictionaryBean as an item row.
 */
package net.gallavel.software.client.module.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SearchDictionarySection extends SectionEntity<DictionaryBean> {

    public SearchDictionarySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SearchDictionarySection(DictionaryBean dictionaryBean) {
        super(dictionaryBean);
    }
}
