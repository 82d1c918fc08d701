/*
 * Lists projects with their name, creation time and remark, and shows fixed placeholder text when
 * the remark is empty.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.Project;

public class NormalProjectAdapter extends BaseQuickAdapter<Project, BaseViewHolder> {
    public NormalProjectAdapter() {
        super(R.layout.normal_project_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Project item) {
        helper.setText(R.id.normalProjectItemName, item.getProjectName());
        helper.setText(R.id.normalProjectItemDate, item.getCreateTime());
        helper.setText(R.id.normalProjectItemRemark, TextUtils.isEmpty(item.getRemark()) ? "暂无备注" : item.getRemark());
    }

    /**
     * Besides installing the empty view, this clears any current data and redraws, so setting an
     * empty view also empties the list.
     */
    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
