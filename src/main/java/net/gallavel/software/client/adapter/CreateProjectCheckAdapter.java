/*
 * Shows a single-choice list of RealSectionBean rows, drawing the checked icon on the row at
 * selectPosition and the unchecked icon on the rest. The selection is stored only as a position:
 * setSelectPosition moves it and redraws every row, and getCheckedBean maps it back to the bean at
 * that index.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.RealSectionBean;

/**
 * 检测选择的RecyclerView的适配器
 */

public class CreateProjectCheckAdapter extends BaseQuickAdapter<RealSectionBean, BaseViewHolder> {

    //表示选中的位置
    private int selectPosition = 0;

    public CreateProjectCheckAdapter() {
        super(R.layout.create_project_check_item);
    }

    public CreateProjectCheckAdapter(List<RealSectionBean> data) {
        super(R.layout.create_project_check_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RealSectionBean item) {
        helper.setImageResource(R.id.createProjectCheckIcon, selectPosition == helper
                        .getLayoutPosition() ? R.drawable.checked :
                R.drawable.unchecked);
        // Bean type 0 shows the section name and type 1 the check name. Any other type leaves
        // whatever text the recycled view last held.
        switch (item.getBeanType()) {
            case 0:
                helper.setText(R.id.createProjectCheckText,item.getRealSectionName());
                break;
            case 1:
                helper.setText(R.id.createProjectCheckText,item.getCheckName());
                break;
        }

    }

    /**
     * 重新设置选中的位置
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * 获取到选中的Bean实体
     */
    public RealSectionBean getCheckedBean() {
        // Returns null for a null or empty list or an out-of-range position. indexOf finds the
        // first equal element, so with duplicate beans only the first one's position can match.
        if (mData != null && mData.size() > 0) {
            for (RealSectionBean bean : mData) {
                if (bean != null && selectPosition == mData.indexOf(bean)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
