/*
 * Lists ImpressionCustomBean entries by name in template_select_tv, inside whatever layout the
 * caller passes in; that layout must contain a view with this id.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ImpressionCustomBean;

public class TemplateSelectAdapter extends BaseQuickAdapter<ImpressionCustomBean, BaseViewHolder> {

    public TemplateSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImpressionCustomBean item) {
        helper.setText(R.id.template_select_tv, item.getName());
    }
}
