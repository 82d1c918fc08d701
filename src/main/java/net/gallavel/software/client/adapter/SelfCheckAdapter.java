/*
 * Binds each self-check project to one row showing its name, creation time, and real project and
 * section names. It also shows a members line behind a fixed prefix and the score followed by a
 * fixed unit suffix.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.BaseAdapter;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;

/**
 * @description:       自检主界面适配器
 */
public class SelfCheckAdapter extends BaseAdapter<ProjectInfoBean, BaseViewHolder> {
    public SelfCheckAdapter() {
        super(R.layout.self_check_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectInfoBean item) {
        helper.setText(R.id.selfCheckItemName, item.getProjName());
        helper.setText(R.id.selfCheckItemDate, item.getCreateTime());
        helper.setText(R.id.selfCheckItemProjectName, item.getRealProjName());
        helper.setText(R.id.selfCheckItemSectionName, item.getRealSectionName());
        helper.setText(R.id.selfCheckItemMember, "相关人员：" + item.getAllMembers());
        helper.setText(R.id.selfCheckItemScore, item.getScore() + "分");
    }
}
