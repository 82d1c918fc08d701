/*
 * Lists OfficeSelectBean choices in the platform's one-line item layout, showing each choice's
 * itemName in the primary colour. Each bean also carries a Word-file flag, a section name and a
 * file address. These are not displayed here but stay with the row through their getters.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;

/**
 * 选择word表格打开方式的PopupWindow的RecyclerView的适配器
 */

public class DownSelectOfficeAdapter extends BaseQuickAdapter<DownSelectOfficeAdapter
        .OfficeSelectBean, BaseViewHolder> {

    public DownSelectOfficeAdapter(List<OfficeSelectBean> data) {
        // android.R.layout.simple_list_item_1 contains a single TextView with the id
        // android.R.id.text1, which is the id convert writes to.
        super(android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeSelectBean item) {
        // The colour is set on every bind, so all rows look the same whatever the layout's default
        // text colour is.
        helper.setTextColor(android.R.id.text1, ContextCompat.getColor(mContext, R.color.colorPrimary));
        helper.setText(android.R.id.text1, item.getItemName());
    }

    /**
     * 对应的Office选择的条件信息Bean实体
     */
    public static class OfficeSelectBean {

        /**
         * The fields are set only here, and the bean has getters only, so a choice cannot change
         * after it is built.
         */
        public OfficeSelectBean(boolean isWordFile, String itemName, String sectionName, String
                fileAddr) {
            this.isWordFile = isWordFile;
            this.itemName = itemName;
            this.sectionName = sectionName;
            this.fileAddr = fileAddr;
        }

        private boolean isWordFile;
        private String itemName;
        private String sectionName;
        private String fileAddr;

        public boolean isWordFile() {
            return isWordFile;
        }

        public String getItemName() {
            return itemName;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getFileAddr() {
            return fileAddr;
        }
    }
}
