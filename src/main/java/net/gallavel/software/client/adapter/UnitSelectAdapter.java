/*
 * Multi-select list of roles: tapping a row flips the bean's checked flag and redraws the list,
 * showing a filled blue circle for checked rows and an outlined white one otherwise. getSelectBean
 * later collects the checked beans in list order.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.IdentityBean;

public class UnitSelectAdapter extends BaseQuickAdapter<IdentityBean, BaseViewHolder> {
    public UnitSelectAdapter(List<IdentityBean> datas) {
        super(R.layout.unit_select_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdentityBean item) {
        helper.setText(R.id.unitSelectItemName, item.getRoleName());
        helper.setBackgroundRes(R.id.unitSelectItemState, item.isChecked() ?
                R.drawable.circle_blue : R.drawable.circle_white_stoke);
        helper.itemView.setOnClickListener(v -> {
            item.setChecked(!item.isChecked());
            // The checked state lives on the beans, so redrawing every row is enough to show the
            // flipped one.
            notifyDataSetChanged();
        });
    }

    /**
     * Returns a new list that is empty when nothing is checked; it holds the adapter's own bean
     * objects, so changes to them show up in the adapter.
     */
    public List<IdentityBean> getSelectBean() {
        List<IdentityBean> beanList = new ArrayList<>();
        if (mData.size() > 0) {
            for (IdentityBean datum : mData) {
                if (datum.isChecked()) {
                    beanList.add(datum);
                }
            }
        }
        return beanList;
    }
}
